/*
 * Stand-in for the native renderer's factory (the renderer is not rebuilt). The standalone
 * renderer it makes has no native renderer behind it.
 */
package com.zentaria.renderer.server;

import com.zentaria.renderer.interfaces.IStandaloneRenderer;
import com.zentaria.util.renderer.RendererHandler;

public enum RendererFactory {
	INSTANCE;

	public IStandaloneRenderer createStandaloneRenderer(RendererHandler handler) {
		return new IStandaloneRenderer() {
		};
	}
}
