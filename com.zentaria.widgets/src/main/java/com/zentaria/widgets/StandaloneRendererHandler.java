/*
 * Base renderer handler for use outside a host application. It keeps the renderer given at
 * construction, supplies three pivot icons, and passes runnables to the display that subclasses
 * return from getDisplay.
 */
package com.zentaria.widgets;

import com.zentaria.util.renderer.IconSource;
import com.zentaria.util.renderer.Renderer;
import com.zentaria.util.renderer.RendererHandler;
import com.zentaria.widgets.interfaces.ICsDisplay;

public abstract class StandaloneRendererHandler implements RendererHandler {

	private final Renderer renderer;

	public StandaloneRendererHandler(Renderer renderer) {
		this.renderer = renderer;
	}

	/**
	 * A refused confirmation ends the JVM with status 0; a confirmed one returns without doing
	 * anything.
	 */
	public void exitUnlessConfirmed(boolean confirmed) {
		if (!confirmed) {
			System.exit(0);
		}
	}

	public IconSource[] getPivotIcons() {
		return new CsIcon[]{ new CsIcon("3dx_pivot.png"), new CsIcon("3dx_pivot_manual.png"), new CsIcon("3dx_pivot_locked.png") };
	}

	protected abstract ICsDisplay getDisplay();

	public void runOnDisplay(Runnable runnable) {
		getDisplay().addRunnable(runnable);
	}

	public Renderer getRenderer() {
		return renderer;
	}
}
