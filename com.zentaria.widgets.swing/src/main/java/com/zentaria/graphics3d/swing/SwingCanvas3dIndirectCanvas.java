/*
 * Renders off screen: native code fills the int pixels of an ARGB BufferedImage sized to the
 * canvas, and paint copies that image onto the screen. The image is rebuilt and re-rendered
 * whenever the canvas size differs from the stored dimensions. render always re-renders into the
 * image and then paints at once through getGraphics instead of waiting for a repaint. A zero or
 * negative size drops the image and marks the dimensions -1 so nothing is drawn.
 */
package com.zentaria.graphics3d.swing;

import com.zentaria.graphics3d.PickedObjectCollection;
import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

public class SwingCanvas3dIndirectCanvas extends SwingCanvas3dCanvasImpl {

	// The size of the render image.
	private int g_imageWidth = -1;
	/**
	 * -1 means no image exists; paint and render compare these with the current size, so -1 always
	 * forces a rebuild.
	 */
	private int g_imageHeight = -1;

	// The image buffer.
	private BufferedImage image = null;

	public void disposeCanvas() {
	  	disposeNative(nativePointer);
	}
	
	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		if (isDisplayable()) {
			// Without a size change, paint reuses the last image, so scene changes appear only
			// after render runs.
			if ((this.g_imageWidth != getSize().width) || (this.g_imageHeight != getSize().height)) { // Render the scene to image buffer if size changed.
				if (!createImageBuffer())
					return;
				renderSceneToImage();
			}
			g.drawImage(image, 0, 0, null);
		}
	}

	/**
	 * Creates the image buffer.
	 *
	 */
	private boolean createImageBuffer() {
		int imageWidth = getSize().width;
		int imageHeight = getSize().height;
		// An empty canvas has no image; returning false makes paint and render skip drawing.
		if ((imageWidth <= 0) || (imageHeight <= 0)) {
			this.image = null;
			this.g_imageWidth = -1;
			this.g_imageHeight = -1;
			return false;
		}
		this.image = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
		this.g_imageWidth = image.getWidth();
		this.g_imageHeight = image.getHeight();
		return true;
	}

	/**
	 * Renders the scene to an image.
	 *
	 */
	private void renderSceneToImage() {
		DataBufferInt dataBuffer = (DataBufferInt) image.getRaster().getDataBuffer();
		try {
			// Native code writes straight into the image's backing array; errors are printed and
			// swallowed.
			renderSceneInt(nativePointer, dataBuffer.getData(), image.getWidth(), image.getHeight());
		} catch (FlNativeException e) {
			e.printStackTrace();
		}
	}

	public void render() {
		if (isDisplayable()) {
			// The braceless nested if makes the return apply only when buffer creation fails; with
			// the size unchanged, rendering always continues.
			if ((this.g_imageWidth != getSize().width) || (this.g_imageHeight != getSize().height)) // Create image buffer if size changed.
				if (!createImageBuffer())
					return;
			renderSceneToImage();
			renderOverLay();
		}
	}

	public void renderOverLay() {
		Graphics g = getGraphics();
		// Paints right away with a fresh graphics context, which is disposed afterwards.
		paint(g);
		if (g != null)
			g.dispose();
	}

	public PickedObjectCollection pick(int x, int y, boolean newPick) {
		if (isVisible()) {
			PickedObjectCollection pickedObjectCollection = new PickedObjectCollection();
			if (!pick(nativePointer, x, y, newPick, pickedObjectCollection.getCPointer())) {
				pickedObjectCollection = null;
			}
			return pickedObjectCollection;
		}
		else {
			return null;
		}
	}

	public void resetRenderer() {
		// Unlike the direct canvas, no re-render follows; the new renderer is used on the next
		// render call.
		resetRenderer(nativePointer);
	}


	private native void disposeNative(CPointer nativePointer) throws FlNativeException;

	private native void renderSceneInt(CPointer nativePointer, int[] pixels, int width, int height) throws FlNativeException;

	private native boolean pick(CPointer nativePointer, int x, int y, boolean newPick, CPointer cPointer) throws FlNativeException;

	private native void resetRenderer(CPointer nativePointer) throws FlNativeException;

}
