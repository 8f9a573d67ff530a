/*
 * Combines PropFeatureWithImpl and Selection without adding members.
 */
package com.zentaria.model;

public interface SelectionFeature extends PropFeatureWithImpl, Selection {

}
