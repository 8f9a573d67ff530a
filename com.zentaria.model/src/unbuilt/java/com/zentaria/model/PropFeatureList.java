/*
 * Typed list of PropFeature entries with a two-String create.
 */
package com.zentaria.model;

public interface PropFeatureList
		extends ModelEntityList<PropFeature, com.zentaria.model.internal.PropFeature> {

	PropFeature create(String arg0, String arg1);
}
