package com.zentaria.model;

/** A list of function features. */
public interface FunctionFeatureList extends IListMove, PropFeatureList<FunctionFeature> {
	/** Create a new function feature. */
	@Override
	FunctionFeature create(String tag, String type);
	/**
	 * Insert the features with the given tags from a file; extra options are passed as strings and
	 * the result is a two-level string array.
	 */
	String[][] insert(String file, String[] tags, String... options);
}
