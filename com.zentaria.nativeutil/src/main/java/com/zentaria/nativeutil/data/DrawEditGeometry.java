package com.zentaria.nativeutil.data;

/**
 * A geometry being edited in a drawing.
 */
public class DrawEditGeometry {
}
