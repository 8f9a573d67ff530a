/*
 * PropFeature subtype that declares no extra members.
 */
package com.zentaria.model;

public interface SelectionPropFeature extends PropFeature {

}
