/*
 * Declares the attributes that summarise a geometry: space dimension, entity counts, finite void
 * count, flags for existence, CAD, virtual geometry and labeled voids, scale, tolerance, bounding
 * box and an object type string. These are appended to the DefModelEntity attributes.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

/**
 * Data definition for geometry information.
 **/
public class DefGeomInfoBase extends DefModelEntity {

	/**
	 * Build all attributes.
	 *
	 * @param parentFeature Node
	 * @param tag Type
	 * @param propDBType Operation name
	 **/
	@Override
	protected NodeDefault.AttributeList buildAttributes(
			final Node parentFeature,
			final String tag,
			final String propDBType) {
		final NodeDefault.AttributeList list = super.buildAttributes(parentFeature, tag, propDBType);
		// The default of -1 cannot be a real dimension or void count, so it sets these apart from
		// a computed zero.
		list.add("spaceDim", Primitives.INT, Integer.valueOf(-1), "Space dimension.");
		list.add("numEntities", Primitives.INTARRAY, null, "Number of entities.");
		list.add("numEntitiesMesh", Primitives.INTARRAY, null, "Number of entities for mesh control.");
		list.add("numFiniteVoids", Primitives.INT, Integer.valueOf(-1), "Number of finite void regions.");
		list.add("existing", Primitives.BOOLEAN, Boolean.valueOf(false), "Geometry exists.");
		list.add("cad", Primitives.BOOLEAN, Boolean.valueOf(false), "CAD representation.");
		list.add("virtual", Primitives.BOOLEAN, Boolean.valueOf(false), "Virtual geometry.");
		list.add("voidsLabeled", Primitives.BOOLEAN, Boolean.valueOf(false), "Void regions are labeled.");
		// Scale and tolerance start at 0.0. The entity counts and bounding box have no default
		// value.
		list.add("geomScale", Primitives.DOUBLE, Double.valueOf(0.0), "Size.");
		list.add("geomTol", Primitives.DOUBLE, Double.valueOf(0.0), "Relative tolerance.");
		list.add("boundingBox", Primitives.DOUBLEARRAY, null, "Bounding box");
		list.add("type", Primitives.STRING, null, "Object type");
		return list;
	}
}
