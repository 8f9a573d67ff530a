package com.zentaria.util.renderer;

/** A renderer of 3D graphics, as the GUI sees it. */
public interface Renderer {
}
