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
    void paintOverlay(CsGraphics graphics);
    boolean isHighlighted();
    void highlight();
    void unhighlight();
    /** Sets the width this element needs when drawn with the graphics. */
    void updateWidth(CsGraphics graphics);
    /** Sets the height this element needs when drawn with the graphics. */
    void updateHeight(CsGraphics graphics);
    /** Whether painting is clipped to the element's size. */
    boolean isClipped();

}
