/*
 * On top of the inherited parameter-entity attributes, adds a parameter value for every name
 * reported by a CoeffFeatureSpec built with the arguments 2 and 1.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.method.CoeffFeatureSpec;

public class DefCoeffFeature extends DefParameterEntity {

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node node, String childtag, String operation) {
        NodeDefault.AttributeList defAtts = super.buildAttributes(node, childtag, operation);
        addParamValues(defAtts, new CoeffFeatureSpec(2, 1).getNames());
        return defAtts;
    }
}
