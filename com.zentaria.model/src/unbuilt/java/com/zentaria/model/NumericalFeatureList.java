/*
 * Movable property feature list with a run method.
 */
package com.zentaria.model;

public interface NumericalFeatureList
		extends IListMove, PropFeatureList {

	void run();
}
