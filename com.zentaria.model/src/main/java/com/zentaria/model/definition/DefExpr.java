/*
 * Adds a persistent "disabled" flag and a transient "edited" flag to the expression entity's
 * attributes. Both flags default to false.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;

public class DefExpr extends DefExpressionEntity {

	@Override
	protected AttributeList buildAttributes(Node node, String tagID, String subType) {
		AttributeList attrs = super.buildAttributes(node, tagID, subType);
		// "disabled" is given an empty description string rather than a null one.
		attrs.add("disabled", Primitives.BOOLEAN, false, "");
		return attrs;
	}
	
	/**
	 * "edited" goes into the list built by buildTransientAttributes, kept apart from the list that
	 * buildAttributes returns.
	 */
	@Override
	protected AttributeList buildTransientAttributes(Node node, String tagID, String subType) {
		AttributeList attrs = super.buildTransientAttributes(node, tagID, subType);
		attrs.add("edited", Primitives.BOOLEAN, false, "Edited");
		return attrs;
	}
}
