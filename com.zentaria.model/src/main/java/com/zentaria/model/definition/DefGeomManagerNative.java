package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

/**
 * Data definition for the native geometry manager.
 **/
public class DefGeomManagerNative extends DefNoGuiModelEntity {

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

		// Starts at zero; per its description it holds the last geometry feature identifier used.
		list.add("lastID", Primitives.INT, Integer.valueOf(0), "Last used GeomFeature identifier");
		list.add("geomManager", Primitives.NATIVE);
		list.add("operationQueue", Primitives.INTTRIARRAY);


		return list;
	}
}
