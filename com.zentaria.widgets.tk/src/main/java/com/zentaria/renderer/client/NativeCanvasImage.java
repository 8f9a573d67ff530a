package com.zentaria.renderer.client;

import com.zentaria.nativejni.FlNativeObject;

/**
 * The image the renderer draws a canvas into; it lives on the native side.
 */
public class NativeCanvasImage extends FlNativeObject {
}
