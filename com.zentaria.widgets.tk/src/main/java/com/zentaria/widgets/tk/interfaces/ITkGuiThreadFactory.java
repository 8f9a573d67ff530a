package com.zentaria.widgets.tk.interfaces;

import com.zentaria.util.renderer.Renderer;
import com.zentaria.util.renderer.RendererSettings;
import com.zentaria.widgets.interfaces.ICsDisplay;

/**
 * Starts the toolkit's GUI thread and the renderers that run in it.
 */
public interface ITkGuiThreadFactory {
	Thread startGuiThread();
	Object createRenderer(ICsDisplay display, RendererSettings rendererSettings);
	Object createLocalRenderer(ICsDisplay d, Renderer renderer);
}
