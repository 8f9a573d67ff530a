/*
 * PropFeature whose feature() returns a nested PropFeatureList.
 */
package com.zentaria.model;

public interface ResultBaseFeature extends PropFeature {

	PropFeatureList feature();
}
