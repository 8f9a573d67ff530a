package com.zentaria.model;

/** A list of Form objects. */
public interface FormFeatureList extends IListMove, PropFeatureList<FormFeature> {
	/** Create a new Form object. */
	@Override
	FormFeature create(String tag, String type);
}
