/*
 * Defines the attribute schema of mesh selection features. It adds an association id, a label, a
 * validity flag and a reference to a derived selection feature, which defaults to null.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefMeshSelectionFeature extends DefModelEntity {

	@Override
	public String getTypeKey(Node parent, String type, String subtype) {
		// The key ignores subtype and parent, so every subtype of one type shares a single key.
		return type;
	}

	@Override
	protected NodeDefault.AttributeList buildAttributes(Node parent, String type, String subtype) {
		NodeDefault.AttributeList attribList	= super.buildAttributes(parent, type, subtype);
		
		attribList.add("assocId",				 Primitives.INT);
		attribList.add("label",					 Primitives.STRING);
		attribList.add("selectionFeature",		 Primitives.REFERENCE,  null,    "Derived selection feature");
		attribList.add("isValid",				 Primitives.BOOLEAN);
		return attribList;
	}
}
