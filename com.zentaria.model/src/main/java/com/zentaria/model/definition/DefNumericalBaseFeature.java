/*
 * Passes the attributes from DefResultBaseFeature through unchanged, so this class adds no
 * attributes of its own.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;

public class DefNumericalBaseFeature extends DefResultBaseFeature {
    
    @Override
        protected NodeDefault.AttributeList buildAttributes(Node node, String id, String opName) {
        // The list is returned exactly as the superclass built it.
        NodeDefault.AttributeList attrs = super.buildAttributes(node, id, opName);
        return attrs;
    }

}
