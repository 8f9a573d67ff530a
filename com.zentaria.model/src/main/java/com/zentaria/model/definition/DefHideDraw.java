package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

/**
 * Data definition for hidden drawing entities.
 **/
public class DefHideDraw extends DefModelEntity {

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

		// Two separate selections are kept, one for the selection and one for the definition.
		list.add("selection", Primitives.SELECTION);
		list.add("definition", Primitives.SELECTION);

		return list;
	}
}
