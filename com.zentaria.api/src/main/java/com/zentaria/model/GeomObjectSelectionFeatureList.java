package com.zentaria.model;

/** A list of geometry selections. */
public interface GeomObjectSelectionFeatureList extends ModelEntityList<GeomObjectSelectionFeature> {
	/** Create a geometry selection. */
	GeomObjectSelectionFeature create(String tag, String type);
}
