/*
 * Declares the operations a 3D drawing surface based on an AWT Canvas must offer. These cover
 * native lifecycle, pick and mouse-action handler wiring, settings and scene connection, and
 * conversion between screen and world coordinates. They also cover the raw mouse entry points,
 * full and overlay rendering, picking and image export. All behaviour lives in subclasses; in
 * SwingCanvas3dCanvasImpl, initListeners routes AWT mouse events into the three internal_mouse
 * methods.
 */
package com.zentaria.graphics3d.swing;

import com.zentaria.graphics3d.Canvas3dSettings;
import com.zentaria.graphics3d.CanvasPickSettings;
import com.zentaria.graphics3d.ContextData;
import com.zentaria.graphics3d.HardcopySettings;
import com.zentaria.graphics3d.Overlay;
import com.zentaria.graphics3d.PickedObjectCollection;
import com.zentaria.graphics3d.Scene;
import com.zentaria.graphics3d.SceneSettings;
import com.zentaria.widgets.tk.actionhandlers.IMouseActionHandler;
import com.zentaria.widgets.tk.actionhandlers.IPickHandler;

import java.awt.Canvas;
import java.awt.event.MouseEvent;

public abstract class SwingCanvas3dCanvas extends Canvas {

	public abstract void disposeCanvas();
	
	public abstract boolean isCanvasDisposed();

	public abstract void setPickHandler(IPickHandler swingPickHandler);
	
	public abstract void setMouseActionHandler(IMouseActionHandler swingMouseActionHandler);

	public abstract void setOverlay(Overlay overlay);

	public abstract void setSettings(Canvas3dSettings settings);
	
	/**
	 * Takes AWT pixel coordinates with the origin at the top left and returns a start point and an
	 * end point.
	 */
	public abstract double[][] getLineOfSight(int x0, int y0);

	public abstract int[] worldToScreen(double x0, double y0, double z0);

	public abstract double[][] setMousePosition(int x2, int y2);
	
	public abstract double[][] screenToWorld(int x, int y);
	
	public abstract void internal_mousedown(MouseEvent mouseEvent);
	
	public abstract void internal_mouseup(MouseEvent mouseEvent);
	
	public abstract void internal_mousemove(MouseEvent mouseEvent);
	
	public abstract Canvas3dSettings getSettings();
	
	public abstract void connectPickSettings(CanvasPickSettings settings);

  public abstract CanvasPickSettings getPickSettings();

  public abstract SceneSettings getSceneSettings();

  public abstract ContextData getContextData();

  public abstract void connectScene(Scene scene);

	public abstract void disconnectScene();

	public abstract void zoomToExtents();

	public abstract void alignWithActiveWorkPlane();

	public abstract void zoomToMarking(int x0, int y0);

	public abstract void render();

	public abstract void renderOverLay();

	/**
	 * The flag starts a fresh drill-down pick when true; the implementations here return null when
	 * nothing is hit or the canvas is not visible.
	 */
	public abstract PickedObjectCollection pick(int x2, int y2, boolean bl);

	public abstract void resetRenderer();

  public abstract void initListeners();

	/**
	 * The implementations here accept only .jpg or .jpeg names for the file argument.
	 */
	public abstract boolean doHardcopy(String string, int i, int i1, HardcopySettings HardcopySettings);

}
