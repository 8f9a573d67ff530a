package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.dbimodel.GEOM_OBJECT_STATUS;

/**
 * Data definition for geometry objects.
 **/
public class DefGeomObject extends DefGeomContainer {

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

		// New objects default to the usual status, which decides how the object is used in the
		// finalized geometry.
		list.add("objectStatus", Primitives.GEOM_OBJECT_STATUS, GEOM_OBJECT_STATUS.USUAL, "How object should be used in finalized geometry");
		return list;
	}
}
