package com.zentaria.model;

/** A container for geometry attribute objects. */
public interface GeomAttributeList extends IListMove, PropFeatureList<GeomAttribute> {
	/** Create a new Geometry attribute feature. */
	@Override
	GeomAttribute create(String tag, String type);
}
