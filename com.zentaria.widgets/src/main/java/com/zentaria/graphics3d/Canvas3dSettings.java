package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.CsColor;

/**
 * The Canvas3dSettings class contains all settings that may affect the
 * appearance of a 3d- or 2d-canvas or the mouse mode behavior.
 */
public class Canvas3dSettings extends FlNativeObject {

	/**
	 * Creates a new native settings object only when the graphics library is loaded; otherwise the
	 * handle is left unconnected and later native calls run against it as is.
	 */
	public Canvas3dSettings() {
		if (Canvas3dNativeUtil.ensureGraphicsLibIsLoaded())
			createNative(d);
	}

	/**
	 * Makes a copy, a deep copy. This should be used when copying settings.
	 * 
	 * @param settings3d
	 *            the Canvas3dSettings to clone.
	 */
	public Canvas3dSettings(Canvas3dSettings settings3d) {
		// The copy is made on the native side into this object's handle, so later changes to
		// either object do not affect the other. Unlike the other constructors, this one does not
		// check that the graphics library is loaded.
		cloneNative(this.d, settings3d.d);
	}

	/**
	 * Wraps settings owned elsewhere, for example by a canvas, instead of creating new ones, so
	 * changes here show up in that owner.
	 */
	protected Canvas3dSettings(CPointer pointer) {
		if (Canvas3dNativeUtil.ensureGraphicsLibIsLoaded())
			connectNative(this.d, pointer);
	}
	
	
	public enum RenderMode {
		RenderMode3D(0), RenderMode2D(1);
		private RenderMode(int value) {
			this.value = value;
		}

		private final int value;

		public int value() {
			return value;
		}

		/**
		 * Maps an integer returned by native code back to a constant. An unknown value throws
		 * instead of returning null, so callers never see a null mode.
		 */
		static RenderMode fromValue(int intValue) throws FlNativeException {
			for (RenderMode v : values()) {
				if (v.value() == intValue)
					return v;
			}

			throw new FlException("Illegal enum value from JNI: "+intValue);
		}

	}

	/**
	 * Sets the current render mode.
	 * 
	 * @param mode
	 *            the new render mode.
	 * @see #getRenderMode()
	 */
	public void setRenderMode(RenderMode mode) {
		setRenderMode(d, mode.value());
	}

	/**
	 * Gets the current render mode.
	 * 
	 * @see #setRenderMode(com.zentaria.graphics3d.Canvas3dSettings.RenderMode)
	 */
	public RenderMode getRenderMode() {
		// Throws when the native side reports a mode other than 0 or 1.
		return RenderMode.fromValue(getRenderMode(d));
	}

	/**
	 * Bit flags for the render mask, combined with bitwise OR. The ALL constants are unions of
	 * their groups: 7 = 1|2|4, 56 = 8|16|32, 1792 = 256|512|1024 and 30720 = 2048|4096|8192|16384.
	 */
	public static final int RENDER_SHEET_PARTS = 1;
	public static final int RENDER_LINE_PARTS = 2;
	public static final int RENDER_POINT_PARTS = 4;
	public static final int RENDER_ALL_PARTS = 7;
	public static final int RENDER_MARKED_SHEET_PARTS = 8;
	public static final int RENDER_MARKED_LINE_PARTS = 16;
	public static final int RENDER_MARKED_POINT_PARTS = 32;
	public static final int RENDER_MARKED_ALL_PARTS = 56;
	public static final int RENDER_MARKED_OBJECT = 64;
	public static final int RENDER_SUBDOMAIN_PART_LABELS = 128;
	public static final int RENDER_SHEET_PART_LABELS = 256;
	public static final int RENDER_LINE_PART_LABELS = 512;
	public static final int RENDER_POINT_PART_LABELS = 1024;
	public static final int RENDER_ALL_PART_LABELS = 1792;
	public static final int RENDER_DRAW_SOLIDS = 2048;
	public static final int RENDER_DRAW_SHEETS = 4096;
	public static final int RENDER_DRAW_LINES = 8192;
	public static final int RENDER_DRAW_POINTS = 16384;
	public static final int RENDER_ALL_DRAW_OBJECTS = 30720;
	public static final int RENDER_PHYSICS_OBJECTS = 32768;
	public static final int RENDER_PLOTS = 65536;
	public static final int RENDER_SHEET_MESH_WIREFRAME = 131072;
	public static final int RENDER_SHEET_MESH_FACES = 262144;
	public static final int RENDER_LINE_MESH_POINTS = 524288;
	public static final int RENDER_LINE_MESH_LINES = 1048576;
	public static final int RENDER_LOCKED_ALL_PARTS = 16777216;
	public static final int RENDER_LINE_DIRECTIONS = 33554432;
	/**
	 * RENDER_ALL sets every bit except the sign bit, which RENDER_SCENEBOUNDINGBOX uses alone.
	 * RENDER_ALL therefore does not include the scene bounding box.
	 */
	public static final int RENDER_ALL = 2147483647;
	public static final int RENDER_SCENEBOUNDINGBOX = -2147483648;

	public void setRenderMask(int mask) {
		setRenderMask(d, mask);
	}

	public int getRenderMask() {
		return getRenderMask(d);
	}

	public void addRenderMask(int mask) {
		addRenderMask(d, mask);
	}

	public void removeRenderMask(int mask) {
		removeRenderMask(d, mask);
	}

	/**
	 * True only when every bit of the argument is set in the current mask. An argument of 0 always
	 * gives true, and a group constant such as RENDER_ALL_PARTS needs all of its bits set, not
	 * just one.
	 */
	public boolean isRendered(int rendermask) {
		if ((getRenderMask() & rendermask) == rendermask)
			return true;
		return false;
	}

	/**
	 * Return the current 2d-camera settings.
	 * 
	 * @return the current 2d-camera settings.
	 */
	public Camera2d getCamera2d() {
		return new Camera2d(this);
	}
	
	/**
	 * Return the current 3d-camera settings.
	 * 
	 * @return the current 3d-camera settings.
	 */
	public Camera3d getCamera3d() {
		return new Camera3d(this);
	}
	
	/**
	 * Return the current camera settings.
	 * 
	 * @return the current camera settings.
	 */
	public ICamera getCamera() {
		// Reads the raw mode instead of calling getRenderMode(), so an unknown mode returns null
		// here rather than throwing.
		switch (getRenderMode(d)) {
		case 0:
			return new Camera3d(this);
		case 1:
			return new Camera2d(this);
		}
		return null;
	}

	/**
	 * Each call returns a new wrapper connected to these settings.
	 */
	public AxisSetup GetAxisSetup() {
		return new AxisSetup(this);
	}

	public enum MouseMode {
		MouseModeNothing(0), // The mouse does nothing (all interaction is
		// disabled).
		MouseModeCamera(1), // Mouse mode that allows mouse control of
		// camera.
		MouseModeBoxSelect(2), // The mouse works as a box pick select tool.
		MouseModeBoxZoom(3), // The mouse works as a box zoom tool.
		MouseModeDrawRectangle(4), // The mouse works as a draw tool for drawing
		// rectangle.
		MouseModeDrawLine(5), // The mouse works as a draw tool for drawing lines.
		MouseModeDrawPoint(6); // The mouse works as a draw tool for drawing
		// points.

		private MouseMode(int value) {
			this.value = value;
		}

		static MouseMode fromValue(int intValue) throws FlNativeException {
			for (MouseMode v : values()) {
				if (v.value() == intValue)
					return v;
			}

			throw new FlException("Illegal enum value from JNI: "+intValue);
		}

		private final int value;

		public int value() {
			return value;
		}
	}

	/**
	 * Select the kind of mouse mode user interaction that should currently be
	 * active on top of the canvas.
	 * 
	 * @param mode
	 *            the selected mouse mode.
	 * @see #getMouseMode()
	 */
	public void setMouseMode(MouseMode mode) {
		setMouseMode(d, mode.value());
	}

	/**
	 * Get the currently set mouse mode.
	 * 
	 * @return the mouse mode.
	 */
	public MouseMode getMouseMode() {
		return MouseMode.fromValue(getMouseMode(d));
	}

	/**
	 * Set the background color of the Canvas3D-object.
	 * 
	 * @param mode
	 *            One of RenderMode3D or RenderMode2D.
	 * @param c
	 *            The color of the scene background.
	 */
	public void setBackgroundColor(RenderMode mode, CsColor c) {
		setBackgroundColor(d, mode.value(), c.getRGB());
	}

	/**
	 * Set a shaded background of the Canvas3D-object.
	 * 
	 * @param mode
	 *            One of RenderMode3D or RenderMode2D.
	 * @param topColor
	 *            The color of the scene at the top end of the background.
	 * @param bottomColor
	 *            The color of the scene at the bottom end of the background.
	 */
	public void setShadedBackground(RenderMode mode, CsColor topColor,  CsColor bottomColor) {
		setShadedBackground(d, mode.value(), topColor.getRGB(), bottomColor
				.getRGB());
	}

	public boolean isBackgroundShaded(RenderMode mode) {
		return isBackgroundShaded(d, mode.value());
	}

	/**
	 * Get the top background color of the Canvas3ds.
	 * 
	 * @param mode
	 *            One of RenderMode3D or RenderMode2D.
	 * @return the color.
	 */

	public CsColor getTopBackgroundColor(RenderMode mode) {
		// The native side returns the color packed as a single int, which is wrapped in a new
		// CsColor on each call.
		int rgb = getTopBackgroundColor(d, mode.value());
		return new CsColor(rgb);
	}
	public CsColor getBottomBackgroundColor(RenderMode mode) {
		int rgb = getBottomBackgroundColor(d, mode.value());
		return new CsColor(rgb);
	}

	public enum VerticalPosition {
		Top(0),
		Center(1),
		Bottom(2);
		private VerticalPosition(int value) {
			this.value = value;
		}

		private final int value;

		public int value() {
			return value;
		}

	}

	public enum HorizontalPosition {
		Left(0),
		Center(1),
		Right(2);
		private HorizontalPosition(int value) {
			this.value = value;
		}

		private final int value;

		public int value() {
			return value;
		}

	}

	/**
	 * The image is passed by its native pointer, so it must still have a live native object when
	 * this is called.
	 */
	public void setBackgroundImage(RenderMode mode, CanvasBackgroundImage image,
			HorizontalPosition horizontal, VerticalPosition vertical) {
		setBackgroundImage(d, mode.value(), image.getCPointer(), horizontal
				.value(), vertical.value());
	}

	public void setAxisOrientationIndicator(float size, String xString,  CsColor xColor,
			String yString, CsColor yColor, String zString, CsColor zColor) {
		setAxisOrientationIndicator(d, size, xString, xColor.getRGB(), yString,
				yColor.getRGB(), zString, zColor.getRGB());
	}

	public void setShowAxisOrientationIndicator(boolean show) {
		setShowAxisOrientationIndicator(d, show);
	}

	public boolean isAxisOrientationIndicatorShown() {
		return isAxisOrientationIndicatorShown(d);
	}

	/**
	 * Gets the settings for a 3d grid box.
	 */
	public GridBoxSettings getGridBoxSettings3d() {
		return new GridBoxSettings(this);
	}

	public enum TextItem {
		Gridbox2d(0), Gridbox3d(1), Legend(2), MinMax(3), Triad(4);

		TextItem(int itemRef) {
			this.ref = itemRef;
		}

		private final int ref;

		public int value() {
			return ref;
		}
	}

	/**
	 * Set the font to use for a text item.
	 * 
	 * @param textItem
	 *            the item to set font on.
	 * @param sFamilyName
	 *            name of font family.
	 * @param nSize
	 *            the size of the font.
	 * 
	 * @see com.zentaria.graphics3d.Canvas3dSettings.TextItem
	 */
	public void setFont(TextItem textItem, String sFamilyName, int nSize) {
		setFont(d, textItem.value(), sFamilyName, nSize);
	}

	/**
	 * Get the font name of a text item.
	 * 
	 * @return the current font name.
	 * 
	 * @see com.zentaria.graphics3d.Canvas3dSettings.TextItem
	 */
	public String getFontName(TextItem textItem) {
		return getFontName(d, textItem.value());
	}

	/**
	 * Get the font size of a text item.
	 * 
	 * @return the font size.
	 * 
	 * @see com.zentaria.graphics3d.Canvas3dSettings.TextItem
	 */
	public int getFontSize(TextItem textItem) {
		return getFontSize(d, textItem.value());
	}

	/**
	 * Frees the native object through this object's own handle, not the pointer argument.
	 */
	@Override
	protected void cleanup(CPointer pointer) throws FlNativeException {
		cleanupNative(this.d);
	}

	/**
	 * Sets pixel alignment, i.e., floating point pixel coordinates are always
	 * rounded off to closest pixel when <code>true</code>.
	 */
	public void setSnap(boolean doSnap) {
		setSnap(this.d, doSnap);
	}

	/** Gets pixel alignment. */
	public boolean getSnap() {
		return getSnap(this.d);
	}

	private native void createNative(CPointer d) throws FlNativeException;

	protected native void connectNative(CPointer settings, CPointer d)
			throws FlNativeException;

	private native void cloneNative(CPointer dst, CPointer source)
			throws FlNativeException;

	private native void cleanupNative(CPointer dst) throws FlNativeException;

	private native void setRenderMode(CPointer d, int mode)
			throws FlNativeException;

	private native int getRenderMode(CPointer d) throws FlNativeException;

	private native void setRenderMask(CPointer d, int renderMask)
			throws FlNativeException;

	private native int getRenderMask(CPointer d) throws FlNativeException;

	private native void addRenderMask(CPointer d, int mask)
			throws FlNativeException;

	private native void removeRenderMask(CPointer d, int mask)
			throws FlNativeException;

	private native void setMouseMode(CPointer d, int mode)
			throws FlNativeException;

	private native int getMouseMode(CPointer d) throws FlNativeException;

	private native void setBackgroundColor(CPointer d, int mode, int RGB)
			throws FlNativeException;

	private native void setShadedBackground(CPointer d, int mode,
			int topColorRGB, int bottomColorRGB) throws FlNativeException;

	private native boolean isBackgroundShaded(CPointer d, int mode)
			throws FlNativeException;

	private native int getTopBackgroundColor(CPointer d, int mode)
			throws FlNativeException;

	private native int getBottomBackgroundColor(CPointer d, int mode)
			throws FlNativeException;
	
	private native void setBackgroundImage(CPointer d, int mode,
			CPointer image, int horizontal, int vertical)
			throws FlNativeException;

	private native void setAxisOrientationIndicator(CPointer d, float size,
			String xString, int xColor, String yString, int yColor,
			String zString, int zColor) throws FlNativeException;

	private native void setShowAxisOrientationIndicator(CPointer d, boolean show)
			throws FlNativeException;

	private native boolean isAxisOrientationIndicatorShown(CPointer d)
			throws FlNativeException;

	private native void setFont(CPointer d, int piTextItem, String sFamilyName,
			int nSize) throws FlNativeException;

	private native String getFontName(CPointer d, int piTextItem)
			throws FlNativeException;

	private native int getFontSize(CPointer d, int piTextItem)
			throws FlNativeException;

	private native void setSnap(CPointer d, boolean doSnap)
			throws FlNativeException;

	private native boolean getSnap(CPointer d) throws FlNativeException;
}
