/*
 * Defines a Cape-Open entity whose attribute list is exactly the inherited one, since the override
 * adds nothing.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;

public class DefCapeOpen extends DefModelEntity {

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node node, String childtag, String operation) {
        NodeDefault.AttributeList defAtts = super.buildAttributes(node, childtag, operation);
        return defAtts;
    }
}
