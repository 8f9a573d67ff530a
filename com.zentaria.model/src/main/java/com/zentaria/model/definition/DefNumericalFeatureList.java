package com.zentaria.model.definition;

/**
 * Plain feature list for numerical features.
 */
public class DefNumericalFeatureList extends DefPropFeatureList {

	// DefNumericalFeatureList does not define anything different from its base class.

}
