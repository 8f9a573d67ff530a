/*
 * Declares the function feature list type used for CapeOpen features, with no members of its own.
 */
package com.zentaria.model.internal;

public interface CapeOpenFeatureList extends FunctionFeatureList {
	
}
