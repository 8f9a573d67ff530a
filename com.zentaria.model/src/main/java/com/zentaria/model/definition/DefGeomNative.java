package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

/**
 * Data definition for the native geometry representation.
 **/
public class DefGeomNative extends DefGeomInfoBase {

	/**
	 * Build all attributes.
	 *
	 * @param t type
	 * @param op Operation name
	 **/
	@Override
	protected NodeDefault.AttributeList buildAttributes(
			final Node child,
			final String t,
			final String op) {
		final NodeDefault.AttributeList list = super.buildAttributes(child, t, op);

		// Adds the native geometry handle to the shared geometry information attributes.
		list.add("geom", Primitives.NATIVE, null, "Geom object");
		list.add("hasCadRep", Primitives.BOOLEAN, Boolean.valueOf(false), "True if native representation is of CAD type");
		return list;
	}
}
