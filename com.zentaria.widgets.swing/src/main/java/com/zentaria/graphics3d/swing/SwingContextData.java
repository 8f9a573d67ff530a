/*
 * Context data view bound to a canvas's native pointer, constructed only within this package.
 */
package com.zentaria.graphics3d.swing;

import com.zentaria.graphics3d.ContextData;

public class SwingContextData extends ContextData {

  SwingContextData(SwingCanvas3dCanvasImpl canvas3dCanvasImpl) {
    super(canvas3dCanvasImpl.nativePointer);
  }
}
