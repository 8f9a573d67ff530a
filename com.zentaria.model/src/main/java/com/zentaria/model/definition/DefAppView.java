/*
 * Adds an original view reference and a target-axis string to the inherited view attributes, and
 * requires an operation id.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefAppView extends DefView {

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node node, String childtag, String operation) {
        NodeDefault.AttributeList defAtts = super.buildAttributes(node, childtag, operation);
        // The id is only checked for null; its value is not used otherwise.
        if (operation == null) {
            throw new RuntimeException("No subtype given");
        }
        defAtts.add("original", Primitives.REFERENCE, null, "View reference");
        defAtts.add("targetAxis", Primitives.STRING, null, "Target axis");
        return defAtts;
    }
}
