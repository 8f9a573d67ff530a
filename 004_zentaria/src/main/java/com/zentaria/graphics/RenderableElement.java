package com.zentaria.graphics;

/**
 * An element drawn in phases, with a validity flag cleared by invalidate.
 */
public interface RenderableElement extends ImageProperties{

    void prepare();
    void paintForeground(CsGraphics graphics);
    void paintBackground(CsGraphics graphics);
    void paint(CsGraphics graphics);
    boolean isValid();
    void invalidate();

}
