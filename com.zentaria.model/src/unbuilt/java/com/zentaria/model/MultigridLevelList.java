/*
 * Movable property feature list whose create takes one String and returns MultigridLevel.
 */
package com.zentaria.model;

public interface MultigridLevelList
		extends IListMove, PropFeatureList {

	MultigridLevel create(String arg0);
}
