/*
 * Stand-in for the renderer's CAD context (the 3D context that draws the model into the CAD host's
 * view; the renderer is not rebuilt). It keeps the settings it is given; nothing is drawn, and it
 * has no line of sight (null).
 */
package com.zentaria.graphics3d;

public class CadContext3d {

	/** The render mask: the bits of the kinds of objects that are drawn. */
	public static class RenderMaskSettings {
		private int mask = Integer.MAX_VALUE;

		public void addRenderMask(int bits) {
			mask |= bits;
		}

		public void removeRenderMask(int bits) {
			mask &= ~bits;
		}

		public int getRenderMask() {
			return mask;
		}
	}

	private final String tag;
	private final RenderMaskSettings renderMaskSettings = new RenderMaskSettings();
	private boolean dirty = true;
	private boolean storeLighting;
	private boolean storeMatrices;
	private float worldScale = 1;

	/** @param tag the tag of the desktop window whose view the context draws */
	public CadContext3d(String tag) {
		this.tag = tag;
	}

	public RenderMaskSettings getRenderMaskSettings() {
		return renderMaskSettings;
	}

	/** Without a renderer nothing is drawn; the context is no longer dirty. */
	public void render() {
		dirty = false;
	}

	public void renderIfDirty() {
		if (dirty)
			render();
	}

	public void markDirty() {
		dirty = true;
	}

	public boolean isDirty() {
		return dirty;
	}

	/** Whether the lights are taken from the host's OpenGL context when drawing. */
	public void setStoreLightingFromOpenGLContext(boolean store) {
		storeLighting = store;
	}

	/** Whether the view matrices are taken from the host's OpenGL context when drawing. */
	public void setStoreMatricesFromOpenGLContext(boolean store) {
		storeMatrices = store;
	}

	/** The scale from model length units to the host's units. */
	public void setWorldScale(float scale) {
		worldScale = scale;
	}

	/** The line of sight through the pixel needs the renderer's view: there is none. */
	public double[][] getLineOfSight(int x, int y) {
		return null;
	}
}
