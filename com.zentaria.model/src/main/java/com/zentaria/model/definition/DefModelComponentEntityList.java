/*
 * Defines the schema of model component entity list representatives. These nodes are reported
 * transient for every type and subtype. They carry identity list attributes from
 * DefAttributeHelper and a "base" reference to the base list, null by default.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

/** Model component entity list representative */
public class DefModelComponentEntityList extends DefModelEntity {
    
    /**
     * The result ignores both arguments.
     */
    @Override
	protected boolean isTransient(String type, String subtype) {
	return true;
    }

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String type, String subtype) {
        NodeDefault.AttributeList attribList	= super.buildAttributes(parent, type, subtype);
	// Identity list attributes are added after the inherited ones and before "base".
	DefAttributeHelper.identityList(attribList);

	// The base entity
	attribList.add("base",	     Primitives.REFERENCE,    null,        "Base list");

	return attribList;
    }
}
