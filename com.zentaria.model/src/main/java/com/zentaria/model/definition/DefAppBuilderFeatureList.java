/*
 * Adds a transient int compileCounter, starting at 0, to the inherited transient attributes of an
 * app-builder feature list.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefAppBuilderFeatureList extends DefPropFeatureList {

    @Override
    protected NodeDefault.AttributeList buildTransientAttributes(Node node, String childtag, String operation) {
        NodeDefault.AttributeList defAtts = super.buildTransientAttributes(node, childtag, operation);
        defAtts.add("compileCounter", Primitives.INT, 0, "Compile counter for application methods");
        return defAtts;
    }

}
