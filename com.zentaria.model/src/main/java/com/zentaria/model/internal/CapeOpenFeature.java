/*
 * Declares a CapeOpen function feature whose nested features are looked up by tag.
 */
package com.zentaria.model.internal;

public interface CapeOpenFeature extends FunctionFeature {
	CapeOpenFeatureList feature();
	CapeOpenFeature feature(String tag);
	
}
