/*
 * Pick settings view bound to a canvas's native pointer, constructed only within this package.
 */
package com.zentaria.graphics3d.swing;

import com.zentaria.graphics3d.CanvasPickSettings;

public class SwingPickSettings extends CanvasPickSettings {

  SwingPickSettings(SwingCanvas3dCanvasImpl canvas3dCanvasImpl) {
    super(canvas3dCanvasImpl.nativePointer);
  }
}
