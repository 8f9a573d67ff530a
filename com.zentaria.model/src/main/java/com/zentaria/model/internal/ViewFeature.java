/*
 * Property feature with no members of its own, used for the axis, camera and light entries of a
 * view.
 */
package com.zentaria.model.internal;

public interface ViewFeature extends PropFeature {
}
