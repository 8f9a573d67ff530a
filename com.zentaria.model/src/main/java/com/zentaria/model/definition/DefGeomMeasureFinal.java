package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

/**
 * Generic data definition for geometry measurement.
 **/
public class DefGeomMeasureFinal extends DefNoGuiModelEntity {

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

		// Same single selection attribute as the non-final measurement definition.
		list.add("selection", Primitives.SELECTION);

		return list;
	}
}
