/*
 * Builds scene settings for a Swing 3D canvas by handing the canvas's native pointer to the base
 * class.
 */
package com.zentaria.graphics3d.swing;

import com.zentaria.graphics3d.SceneSettings;

public class SwingSceneSettings extends SceneSettings {

    SwingSceneSettings(SwingCanvas3dCanvasImpl canvas) {
        super(canvas.nativePointer);
    }

}
