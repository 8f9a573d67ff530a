/*
 * Stand-in for the native renderer client (a JNI library that is not rebuilt). It keeps no
 * renderer connection: calls that would reach the renderer do nothing, and drawCanvasImage reports
 * that no image was drawn.
 */
package com.zentaria.renderer.client;

import com.zentaria.nativejni.CPointer;
import com.zentaria.renderer.server.graphics3d.CommonEnums;

public class RendererClientNative {

	public static void setSize(String contextName, int width, int height) {
	}

	public static void initializeCanvasImage(NativeCanvasImage image, CommonEnums.RendererType rendererType) {
	}

	public static void disposeCanvasImage(Object canvas, NativeCanvasImage image) {
	}

	public static void detachContext3d(String contextName) {
	}

	public static void setClientTestDataEnabled(boolean enabled) {
	}

	public static void sendTestPing(String contextName, int id) {
	}

	public static void waitClientPingResponse(int id) {
	}

	/**
	 * Without a renderer there is no image to draw, so this returns false.
	 */
	public static boolean drawCanvasImage(Object canvas, String contextName, boolean redraw, NativeCanvasImage image,
			int width, int height, boolean sizeChanged) {
		return false;
	}

	public static void handleMouseEvent(String contextName, int width, int height, CPointer event) {
	}
}
