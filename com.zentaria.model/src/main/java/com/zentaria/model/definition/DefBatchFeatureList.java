/*
 * Adds a batchList reference attribute to the inherited attributes of a batch feature list.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefBatchFeatureList extends DefPropFeatureList {

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node node, String childtag, String operation) {
        NodeDefault.AttributeList defAtts = super.buildAttributes(node, childtag, operation);
        defAtts.add("batchList", Primitives.REFERENCE);
        return defAtts;
    }
}
