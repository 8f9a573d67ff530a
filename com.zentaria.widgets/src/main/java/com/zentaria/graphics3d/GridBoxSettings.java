/*
 * Wraps native grid-box display settings tied to a canvas settings object. The package-private
 * constructor connects a new handle to the Canvas3dSettings pointer, and each accessor passes that
 * handle to a native method. Colours cross the boundary as packed ints, through CsColor.getRGB on
 * the way in and new CsColor(rgb) on the way out.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;
import com.zentaria.util.methods.CsColor;

public class GridBoxSettings extends FlNativeObject {

	/**
	 * Each call of Canvas3dSettings.getGridBoxSettings3d builds a separate wrapper here, connected
	 * to the same settings pointer.
	 */
	GridBoxSettings(Canvas3dSettings canvasSettings) {
		connectNative(this.d, canvasSettings.getCPointer());
	}

	public void setShowGrid(boolean showGrid) {
		setShowGrid(this.d, showGrid);
	}

	public boolean isGridShown() {
		return isGridShown(this.d);
	}

	public void setGridColor(CsColor color) {
		setGridColor(this.d, color.getRGB());
	}
	
	public CsColor getGridColor() {
		// A new CsColor is built from the native int on every call.
		int rgb = getGridColor(this.d);
		return new CsColor(rgb);
	}

	public void setLabelColor(CsColor color) {
		setLabelColor(this.d, color.getRGB());
	}
	
	public CsColor getLabelColor() {
		int rgb = getLabelColor(this.d);
		return new CsColor(rgb);
	}
	
	
	@Override
	protected void cleanup(CPointer pointer) throws FlNativeException {
		// Releases through the pointer argument rather than through this.d.
		cleanupNative(pointer);
	}

	private native void connectNative(CPointer gridbox, CPointer canvas3dimpl)
			throws FlNativeException;

	private native void cleanupNative(CPointer gridbox) throws FlNativeException;

	private native void setShowGrid(CPointer gridbox, boolean shown)
			throws FlNativeException;

	private native boolean isGridShown(CPointer gridbox)
			throws FlNativeException;

	private native void setGridColor(CPointer gridbox, int color)
			throws FlNativeException;
	
	private native int getGridColor(CPointer gridbox)
			throws FlNativeException;

	private native void setLabelColor(CPointer gridbox, int color)
			throws FlNativeException;
	
	private native int getLabelColor(CPointer gridbox)
			throws FlNativeException;

}
