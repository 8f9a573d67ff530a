/*
 * Lets native code draw straight onto the AWT canvas. render only schedules a repaint, and paint
 * calls renderScene with the current size while the canvas is showing. Overlay redraws and
 * renderer resets go through the same repaint path. Resize and show events re-apply the
 * component's size through setSize, which this class overrides to repaint.
 */
package com.zentaria.graphics3d.swing;

import com.zentaria.graphics3d.PickedObjectCollection;
import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class SwingCanvas3dDirectCanvas extends SwingCanvas3dCanvasImpl {

	public SwingCanvas3dDirectCanvas() {
		super();
		// A zero minimum size lets layouts shrink the canvas completely.
		setMinimumSize(new Dimension());
	}
	
	public void disposeCanvas() {
	  	disposeNative(nativePointer);
	}
	
	public void initListeners() {
		super.initListeners();

		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent componentEvent) {
				setSize(componentEvent.getComponent().getSize());
			}
			
			public void componentShown(ComponentEvent componentEvent) {
				setSize(componentEvent.getComponent().getSize());
			}
		});
	}
	
	public void update(Graphics g) {
		// Calls paint directly, skipping the background clear that the default update does before
		// painting.
		paint(g);
	}

	public void paint(Graphics g) {
		if (isShowing()) { 
			doRender();
		}
	}

	public void render() {
		repaint();
	}

	public void doRender() {
		try {
			int canvasWidth = getWidth();
			int canvasHeight = getHeight();
			// Native errors are printed and swallowed, so painting never throws them.
			renderScene(nativePointer, canvasWidth, canvasHeight);
		} catch (FlNativeException e) {
			e.printStackTrace();
		}
	}

	public void renderOverLay() {
		render();
	}

	/**
	 * Returns null when the canvas is not visible or native code reports no hit; otherwise the
	 * collection that native code filled.
	 */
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
		resetRenderer(nativePointer);
		// Repaints after the reset so the scene is drawn with the new renderer at once.
		render();
	}

	public void setSize(int width, int height) {
		super.setSize(width, height);
		repaint();
	}


	private native void disposeNative(CPointer nativePointer) throws FlNativeException;

	private native void renderScene(CPointer nativePointer, int canvasWidth, int canvasHeight) throws FlNativeException;

	private native boolean pick(CPointer nativePointer, int x, int y, boolean newPick, CPointer cPointer) throws FlNativeException;

	private native void resetRenderer(CPointer nativePointer) throws FlNativeException;

}
