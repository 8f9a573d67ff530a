/*
 * PropFeatureList with a one-String create that returns OptFeature.
 */
package com.zentaria.model;

public interface OptFeatureList extends PropFeatureList {

	OptFeature create(String arg0);
}
