package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

/**
 * Generic data definition for geometry measurement.
 **/
public class DefGeomMeasure extends DefNoGuiModelEntity {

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

		// Measurements act on a selection, and this is the only attribute added on top of the base
		// entity.
		list.add("selection", Primitives.SELECTION);

		return list;
	}
}
