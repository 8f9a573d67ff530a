/*
 * Lists numerical features, with a list-wide run and an insert that returns a string matrix.
 */
package com.zentaria.model;

public interface NumericalFeatureList extends IListMove, PropFeatureList<NumericalFeature> {

	@Override
	NumericalFeature create(String tag, String type);

	void run();

	String[][] insert(String where, String[] properties, String... values);
}
