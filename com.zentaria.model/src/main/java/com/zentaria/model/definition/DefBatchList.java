/*
 * Attribute definitions for a batch list: the inherited set extended through
 * DefAttributeHelper.identityList, while transient attributes stay as inherited.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;

public class DefBatchList extends DefModelEntity {

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node node, String childtag, String operation) {
        NodeDefault.AttributeList defAtts = super.buildAttributes(node, childtag, operation);
        DefAttributeHelper.identityList(defAtts);
        return defAtts;
    }

    @Override
    protected NodeDefault.AttributeList buildTransientAttributes(Node node, String childtag, String operation) {
        NodeDefault.AttributeList atts = super.buildTransientAttributes(node, childtag, operation);
        return atts;
    }
}
