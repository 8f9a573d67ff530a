/*
 * Property feature list with no members of its own, returned by ViewBase.light().
 */
package com.zentaria.model.internal;

public interface ViewFeatureList extends PropFeatureList {
}
