/*
 * Marker subtype of PropFeature; SelectionFeature combines it with Selection.
 */
package com.zentaria.model;

public interface PropFeatureWithImpl extends PropFeature {

}
