package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

/**
 * Data definition for hidden mesh entities.
 **/
public class DefHideMesh extends DefHideGeom {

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

		// Adds import association data on top of the selection from hidden geometry.
		list.add("importAssocID", Primitives.INT, Integer.valueOf(0), "Mesh import assoc id");
		list.add("ignoreAssocData", Primitives.BOOLEAN, Boolean.valueOf(false), "Ignore import assoc");

		return list;
	}
}
