/*
 * Canvas settings view bound to a canvas's native pointer, constructed only within this package.
 */
package com.zentaria.graphics3d.swing;

import com.zentaria.graphics3d.Canvas3dSettings;

public class SwingCanvas3dSettings extends Canvas3dSettings {

	SwingCanvas3dSettings(SwingCanvas3dCanvasImpl canvas3dCanvasImpl) {
		super(canvas3dCanvasImpl.nativePointer);
	}
}
