package com.zentaria.util.renderer;

/** The settings a standalone renderer is created with. */
public interface RendererSettings extends Renderer {
}
