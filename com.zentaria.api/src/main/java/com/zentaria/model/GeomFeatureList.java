package com.zentaria.model;

/** A container for geometry features. */
public interface GeomFeatureList extends IListMove, PropFeatureList<GeomFeature> {
	/** Create composite curves. */
	String compositeCurves(String... tags);
	/** Create a new geometry feature. */
	@Override
	GeomFeature create(String tag, String type);
	/** Create a new geometry feature after an existing geometry feature. */
	GeomFeature createAfter(String tag, String type, String afterTag);
	/** Remove curve components. */
	String[] removeCurveComponents(String... tags);
}
