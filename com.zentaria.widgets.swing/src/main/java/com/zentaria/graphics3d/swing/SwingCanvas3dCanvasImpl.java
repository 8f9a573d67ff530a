/*
 * Builds the canvas on a native object held through nativePointer, and nearly every public method
 * forwards to a private native method with that pointer. Mouse listeners from initListeners feed
 * press, drag and release into the internal_mouse methods. Those pass the button, modifiers and a
 * y flipped to a bottom-left origin to native code, then act on the returned code: full render,
 * overlay redraw, pick or selection report. The drill-down pick state (last location and newPick)
 * is shared by all three handlers. Subclasses supply render, renderOverLay, pick, resetRenderer
 * and disposal.
 */
package com.zentaria.graphics3d.swing;

import com.zentaria.graphics3d.Canvas3dGlobalSettings;
import com.zentaria.graphics3d.Canvas3dSettings;
import com.zentaria.graphics3d.CanvasPickSettings;
import com.zentaria.graphics3d.ContextData;
import com.zentaria.graphics3d.HardcopySettings;
import com.zentaria.graphics3d.Overlay;
import com.zentaria.graphics3d.PickedObjectCollection;
import com.zentaria.graphics3d.Scene;
import com.zentaria.graphics3d.SceneSettings;
import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.CPointerContainer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.events.CsMouseActionEvent;
import com.zentaria.widgets.tk.actionhandlers.IMouseActionHandler;
import com.zentaria.widgets.tk.actionhandlers.IPickHandler;
import com.zentaria.widgets.tk.swing.events.SwingMouseActionEvent;
import com.zentaria.widgets.tk.swing.events.SwingPickEvent;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.FileOutputStream;
import java.util.Locale;

public abstract class SwingCanvas3dCanvasImpl extends SwingCanvas3dCanvas implements CPointerContainer {

//	Heap pointer. Used only by native code.

	protected transient CPointer nativePointer = new CPointer(this);
	
	/**
	 * Settings wrapper built lazily by getSettings; setSettings clears it so the next getSettings
	 * builds a fresh wrapper over nativePointer.
	 */
	private Canvas3dSettings canvas3dSettings = null;

//	SwingCanvas3dCanvas parameters.

	protected IPickHandler pickHandler = null;
	
	/**
	 * Receives one end event per mouse release from internal_mouseup for each listed mouse mode,
	 * and is called without a null check, so it must be set before any release reaches the canvas.
	 */
	protected IMouseActionHandler mouseActionHandler = null;

// Drill down picking parameters.
	
	private int lastPickLocationX = Integer.MIN_VALUE;
	
	/**
	 * With lastPickLocationX, the AWT point where the current drill-down pick started; MIN_VALUE
	 * until the first pick.
	 */
	private int lastPickLocationY = Integer.MIN_VALUE;
	
	/**
	 * True when the next pick starts fresh at the click point. It becomes false after a pick that
	 * returned a collection, so the next click reuses the stored point. A drag or release more
	 * than the hysteresis away sets it back to true.
	 */
	private boolean newPick = true;

	protected SwingCanvas3dCanvasImpl() {
		super();
		// A failed native create is printed and rethrown, so the canvas is never built on a pointer
		// that is not initialized.
		try {
			createNative(nativePointer);
		} catch (FlNativeException e) {
			e.printStackTrace();
			throw e;
		} 
	}

	public boolean isCanvasDisposed() {
		return isCanvasDisposed(nativePointer);
	}

	public void setPickHandler(IPickHandler swingPickHandler) {
		pickHandler = swingPickHandler;
	}
	
	public void setMouseActionHandler(IMouseActionHandler swingMouseActionHandler) {
		mouseActionHandler = swingMouseActionHandler;
	}

	/**
	 * Passes the overlay's own pointer to native code, so the overlay must not be null.
	 */
	public void setOverlay(Overlay overlay) {
		setOverlay(nativePointer, overlay.getCPointer());
	}

	public void setSettings(Canvas3dSettings settings) {
		setSettings(nativePointer, settings.getCPointer());
		canvas3dSettings = null;
	}

	public Canvas3dSettings getSettings() {
		if (canvas3dSettings == null) {
			canvas3dSettings = new SwingCanvas3dSettings(this);
		}
		return canvas3dSettings;
	}

	public void connectPickSettings(CanvasPickSettings settings) {
		connectPickSettings(nativePointer, settings.getCPointer());
	}

  /**
   * Each call builds a new wrapper over the canvas pointer, unlike getSettings which caches; the
   * same holds for getSceneSettings and getContextData.
   */
  public CanvasPickSettings getPickSettings() {
    return new SwingPickSettings(this);
  }

  public SceneSettings getSceneSettings() {
    return new SwingSceneSettings(this);
  }

  public ContextData getContextData() {
    return new SwingContextData(this);
  }

	public void connectScene(Scene scene) {
		connectScene(nativePointer, scene.getCPointer());
	}

	public void disconnectScene() {
		disconnectScene(nativePointer);
	}

	public void zoomToExtents() {
		zoomToExtents(nativePointer);
	}
	
	public void zoomToMarking(int x, int y) {
		zoomToMarking(nativePointer, x, y);
	}

	public void alignWithActiveWorkPlane() {
		alignWithActiveWorkPlane(nativePointer);
	}

	public abstract void render();

	/**
	 * Only drags, not plain moves, reach internal_mousemove. Each call adds another set of
	 * listeners, so a second call would have every event handled twice.
	 */
	public void initListeners() {
//		Add mouse listeners.
		addMouseListener(new MouseAdapter() {
	      public void mousePressed(MouseEvent e) {
	      	internal_mousedown(e);
	      }
	      public void mouseReleased(MouseEvent e) {
	      	internal_mouseup(e);
	      }
	    });

	    addMouseMotionListener(new MouseMotionAdapter() {
	      public void mouseDragged(MouseEvent e) {
	      	internal_mousemove(e);
	      }
	    });		
	}

	public boolean doHardcopy(String fileName, int width, int height,
			HardcopySettings hardcopySettings) {
		
		// The extension is checked case-insensitively with an English locale, so "SHOT.JPG"
		// passes. Any other name throws before the try, so this error is not replaced by
		// Failed_to_create_file.
		if (!fileName.toLowerCase(Locale.ENGLISH).endsWith(".jpg")
				&& !fileName.toLowerCase(Locale.ENGLISH).endsWith(".jpeg")) {
			FlException err = new FlException("Image_format_not_supported");
			err.addParameterPair("Filename", fileName);
			throw err;
		}
		
		// Copies the canvas's current 3D top and bottom background colours into the hardcopy
		// settings before native code renders with them.
		if (hardcopySettings.isUseCurrentBackground()) {
			hardcopySettings.setBackground(getSettings().getTopBackgroundColor(Canvas3dSettings.RenderMode.RenderMode3D), 
					getSettings().getBottomBackgroundColor(Canvas3dSettings.RenderMode.RenderMode3D));
		}
		
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		
		// A TYPE_INT_RGB image is backed by a DataBufferInt, so the cast holds. The native call
		// writes width*height ints straight into this array; for 800x600 that is 480000 ints, and
		// no copy back is needed.
		DataBufferInt dataBuffer = (DataBufferInt) image.getRaster().getDataBuffer();
				
		try {

			boolean rendered = doHardcopyInt(nativePointer, hardcopySettings.getCPointer(), 
					dataBuffer.getData(), image.getWidth(), image.getHeight());

			// The file is written only when the native render succeeds; the method returns whether
			// it did.
			if (rendered) {
				FileOutputStream fos = new FileOutputStream(fileName);
				try {
					JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(fos);
					encoder.encode(image);
				}
				finally {
					// Closed in finally so the file handle is released even when JPEG encoding
					// throws.
					fos.close();
				}
			}
			return rendered;
		}
		catch (Exception e) {
			FlException err = new FlException("Failed_to_create_file");
			err.addParameterPair("Filename", fileName);
			throw err;
		}
	}
	
	public double[][] getLineOfSight(int x, int y) {
		double[][] los = new double[2][3];
		// Native calls take y measured from the bottom edge, so y is flipped: on a 600-pixel-high
		// canvas, y=100 becomes 500. los[0] receives the start point and los[1] the end point.
		getLineOfSight(nativePointer, x, getHeight() - y, los[0], los[1]);
		return los;
	}

	public int[] worldToScreen(double x, double y, double z) {
		int[] screen = new int[2];
		worldToScreen(nativePointer, x, y, z, screen);
		// Flips the native bottom-origin y back to AWT: on a 600-high canvas, a native 450 becomes
		// 150.
		screen[1] = getHeight() - screen[1];
		return screen;
	}

	public double[][] setMousePosition(int x, int y) {
	
		double[][] mousePosition = new double[3][3];
		
		// Passing true makes native code set the mouse position as well as report it;
		// screenToWorld passes false and only queries.
		setGetMousePosition(nativePointer, x, getHeight() - y, mousePosition[0], mousePosition[1], mousePosition[2], true);
		// Only the y of the third vector is flipped back to AWT; the first two are returned as
		// native code fills them.
		mousePosition[2][1] = getHeight() - mousePosition[2][1];
		
		return mousePosition;
	}
	
	public double[][] screenToWorld(int x, int y) {
		
		double[][] mousePosition = new double[3][3];
		
		setGetMousePosition(nativePointer, x, getHeight() - y, mousePosition[0], mousePosition[1], mousePosition[2], false);
		mousePosition[2][1] = getHeight() - mousePosition[2][1];
		
		return mousePosition;
	}
	
	public void internal_mousedown(MouseEvent mouseEvent) {
		int x = mouseEvent.getX();
		int y = mouseEvent.getY();
		// Native code picks the operation from button, modifier mask and bottom-origin y: 1 full
		// render, 2 overlay only, 3 pick. Any other code does nothing on press.
		int op = startMouseAction(nativePointer, MouseEventTranslator.getButtonNo(mouseEvent), MouseEventTranslator.getKeyModifierMask(mouseEvent), mouseEvent.getPoint().x, getHeight() - mouseEvent.getPoint().y);
		switch (op) {
			case 1:
				render();
				break;
			case 2:
				renderOverLay();
				break;
			case 3:
				// A fresh pick stores the click point; otherwise the stored point is reused so
				// native code can drill deeper at the same spot. Example with hysteresis 5: a pick
				// at (200,150) succeeds, and a click at (203,151) picks again at (200,150) with
				// newPick false.
				if (newPick) {
					lastPickLocationX = x;
					lastPickLocationY = y;
				}
				PickedObjectCollection pickedObjCollection = pick(lastPickLocationX, lastPickLocationY, newPick);
				// A null result, meaning no hit or an invisible canvas, makes the next click start
				// fresh.
				if (pickedObjCollection != null) {
					newPick = false;
				}
				else {
					newPick = true;
				}
				// The line of sight uses the actual click point, not the stored pick location.
				double[][] los = getLineOfSight(x, y);
				// pickHandler is used without a null check, so it must be set before native code
				// can return 3.
				pickHandler.onPick(new SwingPickEvent(mouseEvent, pickedObjCollection, los, 32));
				break;
		}
	}
	
	public void internal_mouseup(MouseEvent mouseEvent) {
		int x = mouseEvent.getX();
		int y = mouseEvent.getY();
		// Only the button is passed on release, without a modifier mask.
		int op = stopMouseAction(nativePointer, MouseEventTranslator.getButtonNo(mouseEvent), x, getHeight() - y);
		// Computed before the switch so the end event sent below carries it whatever the operation
		// was.
		double[][] los = getLineOfSight(x, y);
		switch (op) {
			case 1:
				render();
				break;
			case 2:
				renderOverLay();
				break;
			case 3:
				// A release more than the hysteresis away from the stored pick point ends the
				// drill-down, the same test that internal_mousemove applies.
				if (!newPick) {
					int hysteresis = Canvas3dGlobalSettings.getDrillDownPickingHysteresis();
					if (Math.abs(x - lastPickLocationX) > hysteresis || Math.abs(y - lastPickLocationY) > hysteresis) {
						newPick = true;
					}
				}
				break;
			case 4: 
				// The native selection is copied into a new collection and reported to
				// pickHandler, then the overlay is redrawn.
				PickedObjectCollection pickedObjCollection = new PickedObjectCollection();
				getSelectedObjects(nativePointer, pickedObjCollection.getCPointer());
				pickHandler.onPick(new SwingPickEvent(mouseEvent, pickedObjCollection, los, 33));
				renderOverLay();
				break;
			case 5:
			case 6:
			case 7:
				renderOverLay();
				break;
		}
		// Whatever the operation, a release sends one end event for the current mouse mode. In
		// camera and box-select modes, a release that completed a pick (op 3) reports PickEnd
		// instead. Modes not listed send nothing.
		switch(getSettings().getMouseMode()) {
			case MouseModeCamera:
				if (op == 3)
					mouseActionHandler.onMouseAction(new SwingMouseActionEvent(CsMouseActionEvent.MouseAction.PickEnd, los));
				else
					mouseActionHandler.onMouseAction(new SwingMouseActionEvent(CsMouseActionEvent.MouseAction.CameraAdjustEnd, los));
				break;
			case MouseModeBoxSelect:
				if (op == 3)
					mouseActionHandler.onMouseAction(new SwingMouseActionEvent(CsMouseActionEvent.MouseAction.PickEnd, los));
				else
					mouseActionHandler.onMouseAction(new SwingMouseActionEvent(CsMouseActionEvent.MouseAction.BoxSelectEnd, los));
				break;
			case MouseModeBoxZoom:
				mouseActionHandler.onMouseAction(new SwingMouseActionEvent(CsMouseActionEvent.MouseAction.BoxZoomEnd, los));
				break;
			case MouseModeDrawRectangle:
				mouseActionHandler.onMouseAction(new SwingMouseActionEvent(CsMouseActionEvent.MouseAction.DrawRectangleEnd, los));
				break;
			case MouseModeDrawLine:
				mouseActionHandler.onMouseAction(new SwingMouseActionEvent(CsMouseActionEvent.MouseAction.DrawLineEnd, los));
				break;
			case MouseModeDrawPoint:
				mouseActionHandler.onMouseAction(new SwingMouseActionEvent(CsMouseActionEvent.MouseAction.DrawPointEnd, los));
				break;
		}
	}
	
	public void internal_mousemove(MouseEvent mouseEvent) {
		int x = mouseEvent.getX();
		int y = mouseEvent.getY();
		if (!newPick) {
			int hysteresis = Canvas3dGlobalSettings.getDrillDownPickingHysteresis();
			if (Math.abs(x - lastPickLocationX) > hysteresis || Math.abs(y - lastPickLocationY) > hysteresis) {
				newPick = true;
			}
		}
		// Native code returns a redraw code as on press: 1 full render, 2 overlay only, anything
		// else no redraw.
		switch (setMousePosition(nativePointer, x, getHeight() - y)) {
			case 1:
				render();
				break;
			case 2:
				renderOverLay();
				break;
		}
	}
			
	public void cleanup(CPointer pointer) throws FlNativeException {
		// Only the canvas's own pointer is accepted; any other CPointer throws before native
		// cleanup runs.
		if (pointer != nativePointer)
			throw new FlNativeException("CPointer missmatch.");
		cleanupNative(nativePointer);
	}
	
	private native boolean createNative(CPointer nativePointer) throws FlNativeException;
	
	private native void cleanupNative(CPointer queryPointer) throws FlNativeException;

	private native boolean isCanvasDisposed(CPointer nativePointer) throws FlNativeException;

	private native void setSettings(CPointer nativePointer, CPointer settingsQueryPointer) throws FlNativeException;

	private native void setOverlay(CPointer nativePointer, CPointer overlayQueryPointer) throws FlNativeException;

	private native void connectPickSettings(CPointer nativePointer, CPointer pickSettingsQueryPointer) throws FlNativeException;
	
	private native void connectScene(CPointer nativePointer, CPointer sceneQueryPointer) throws FlNativeException;

	private native void disconnectScene(CPointer nativePointer) throws FlNativeException;

	private native void zoomToExtents(CPointer nativePointer) throws FlNativeException;
	
	private native void alignWithActiveWorkPlane(CPointer nativePointer) throws FlNativeException;

	private native void zoomToMarking(CPointer nativePointer, int x, int y) throws FlNativeException;

	private native int startMouseAction(CPointer nativePointer, int button, int modifiers, int x, int y) throws FlNativeException;

	private native int setMousePosition(CPointer nativePointer, int x2, int y2) throws FlNativeException;

	private native int stopMouseAction(CPointer nativePointer, int i, int x, int y) throws FlNativeException;

	private native void getSelectedObjects(CPointer nativePointer, CPointer pickedObjectCollectionPointer) throws FlNativeException;

	private native boolean doHardcopyInt(CPointer nativePointer, CPointer hardcopySettingsQueryPointer,
			int[] pixels, int width, int height) throws FlNativeException;

	private native void getLineOfSight(CPointer nativePointer, int x, int y, double[] start, double[] end) throws FlNativeException;

	private native void worldToScreen(CPointer nativePointer, double x, double y, double z, int[] point2D) throws FlNativeException;

	/**
	 * The set flag chooses whether native code also updates the mouse position or only reports
	 * position, view direction and user position.
	 */
	private native void setGetMousePosition(CPointer nativePointer, int x2, int y2, double[] position, double[] viewDir, double[] userPosition, boolean set) throws FlNativeException;
	
}
