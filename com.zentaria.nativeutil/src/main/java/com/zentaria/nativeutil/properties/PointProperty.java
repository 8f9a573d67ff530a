package com.zentaria.nativeutil.properties;

/**
 * A property whose value is a point, which a probe in the graphics may pick.
 */
public interface PointProperty {
}
