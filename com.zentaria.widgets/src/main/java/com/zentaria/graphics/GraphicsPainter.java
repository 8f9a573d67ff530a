/*
 * Base type for anything that draws itself onto a CsGraphics through paint.
 */
package com.zentaria.graphics;

public abstract class GraphicsPainter {
    public abstract void paint(CsGraphics g);
}
