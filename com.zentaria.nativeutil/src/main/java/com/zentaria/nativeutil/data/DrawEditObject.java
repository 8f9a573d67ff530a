package com.zentaria.nativeutil.data;

/**
 * An object added to a geometry being edited in a drawing.
 */
public class DrawEditObject {
}
