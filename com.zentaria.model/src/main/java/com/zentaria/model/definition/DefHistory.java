package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

/**
 * Data definition for the history.
 **/
public class DefHistory extends DefNoGuiModelEntity {

	/**
	 * Build all attributes.
	 *
	 * @param t Type
	 * @param op Operation name
	 **/
	@Override
	protected NodeDefault.AttributeList buildAttributes(
			final Node child,
			final String t,
			final String op) {
		final NodeDefault.AttributeList list = super.buildAttributes(child, t, op);

		// Starts false, and this attribute has no description.
		list.add("complete", Primitives.BOOLEAN, Boolean.valueOf(false), null);

		return list;
	}
}
