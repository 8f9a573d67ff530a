package com.zentaria.nativeutil.properties;

/**
 * A property whose value is a result evaluated at the point a probe picks in a plot.
 */
public interface ResultValueProperty {
}
