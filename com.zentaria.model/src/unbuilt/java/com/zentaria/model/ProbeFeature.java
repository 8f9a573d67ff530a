/*
 * Property feature with nested probe features and a genResult that takes a String.
 */
package com.zentaria.model;

public interface ProbeFeature extends PropFeature {

	ProbeFeatureList feature();

	ProbeFeature feature(String arg0);

	void genResult(String arg0);
}
