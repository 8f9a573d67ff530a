package com.zentaria.nativeutil.data;

/**
 * The changes of a drawing edit, passed between the geometry and the drawing.
 */
public class DrawEditManagerUpdateData {
}
