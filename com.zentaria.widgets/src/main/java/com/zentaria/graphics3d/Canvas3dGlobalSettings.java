/*
 * Exposes process-wide 3D canvas settings as static methods, nearly all of which pass their
 * argument straight to a private native counterpart or return what it reports, so no Java field
 * holds those values. Enum-typed settings cross the boundary as int codes: setters send value()
 * and getters map the returned code back through the enum's fromValue, which throws FlException
 * for a code it does not know. Only the drill-down hysteresis and the marking setups object are
 * held in Java. Since the native methods declare FlNativeException but the wrappers do not, that
 * exception type must be unchecked and reaches callers unchanged.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.FlNativeException;
import com.zentaria.util.exceptions.FlException;

public abstract class Canvas3dGlobalSettings
{
	/**
	 * Key mask bits are distinct powers of two so modifiers can be OR-ed together, for example ALT
	 * | SHIFT gives 5; NONE is 0 for a button press with no modifier.
	 */
	public static final int MOUSE_ACTION_KEY_MASK_NONE = 0;
	public static final int MOUSE_ACTION_KEY_MASK_ALT = 1;
	public static final int MOUSE_ACTION_KEY_MASK_CTRL = 2;
	public static final int MOUSE_ACTION_KEY_MASK_SHIFT = 4;	
	
	/**
	 * Held only in Java with a fixed value of 10 and read by getDrillDownPickingHysteresis; unlike
	 * the picking tolerance it is never passed to native code here.
	 */
	private static int drillDownPickingHysteresis = 10;
	/**
	 * Created lazily by getMarkingSetups and null until its first call.
	 */
	private static MarkingSetups s_markingSetups = null;
	
	/**
	 * These codes match the values carried by CameraMouseAction, so CAMERA_PAN_MOUSE_ACTION (8)
	 * and CameraMouseAction.PanCamera stand for the same native code.
	 */
	public static final int CAMERA_ORBIT_SCENE_MOUSE_ACTION = 0;
	public static final int CAMERA_ROTATE_SCENE_MOUSE_ACTION = 1;
	public static final int CAMERA_ROTATE_UP_MOUSE_ACTION = 2;
	public static final int CAMERA_ROTATE_AT_MOUSE_ACTION = 3;
	public static final int CAMERA_MOVE_SCENE_MOUSE_ACTION = 4;
	public static final int CAMERA_MOVE_MOUSE_ACTION = 5;
	public static final int CAMERA_DOLLY_SCENE_MOUSE_ACTION = 6;
	public static final int CAMERA_DOLLY_MOUSE_ACTION = 7;
	public static final int CAMERA_PAN_MOUSE_ACTION = 8;
	public static final int CAMERA_ZOOM_MOUSE_ACTION = 9;
	public static final int CAMERA_NO_MOUSE_ACTION = 10;
	
	/**
	 * The plain setters and getters below forward to their native counterparts with no range
	 * checks in Java, so limits on pixel counts, sample counts, speeds or margins are whatever the
	 * native side enforces.
	 */
	public static void setOnScreenResolution(int pixels)
	{
		nSetOnScreenResolution(pixels);
	}
	
	public static int getOnScreenResolution()
	{
		return nGetOnScreenResolution();
	}
	
	public static void setUseDisplayLists(boolean use)
	{
		nSetUseOpenGlDisplayLists(use);
	}
	
	public static boolean isDisplayListsUsed()
	{
		return nIsOpenGlDisplayListsUsed();
	}
	
	public static void setUsePBufferForPicking(boolean use)
	{
		nSetUsePBufferForPicking(use);
	}
	
	public static boolean isPBufferUsedForPicking()
	{
		return nIsPBufferUsedForPicking();
	}
	
	public static void setAntiAliasing(boolean enable)
	{
		nSetAntiAliasing(enable);
	}
	
	public static boolean isAntiAliasing()
	{
		return nIsAntiAliasing();
	}
	
	public static void setUseShaders(boolean use)
	{
		nSetUseShaders(use);
	}
	
	public static void setMultisampleSetting(int samples)
	{
		nSetMultisampleSetting(samples);
	}
	
	public static int getMultisampleSetting()
	{
		return nGetMultisampleSetting();
	}
	
	public static void setPickingTolerance(int pixels)
	{
		nSetPickingTolerance(pixels);
	}
	
	public static int getPickingTolerance()
	{
		return nGetPickingTolerance();
	}
	
	public static int getDrillDownPickingHysteresis()
	{
		return drillDownPickingHysteresis;
	}
	
	/**
	 * The enum is sent as its int code; a null behaviour fails with NullPointerException before
	 * any native call is made.
	 */
	public static void setResizeBehaviour(ResizeBehaviour behaviour)
	{
		nSetResizeBehaviour(behaviour.value());
	}
	
	/**
	 * Maps the native code back to an enum; a code outside 0 to 5 makes fromValue throw
	 * FlException.
	 */
	public static ResizeBehaviour getResizeBehaviour()
	{
		return ResizeBehaviour.fromValue(nGetResizeBehaviour());
	}
	
	public static void setZoomToExtentBehaviour(ZoomToExtentBehaviour b)
	{ 
		nSetZoomToExtentBehaviour(b.value()); 
	}

	public static ZoomToExtentBehaviour getZoomToExtentBehaviour()
	{
		return ZoomToExtentBehaviour.fromValue(nGetZoomToExtentBehaviour());
	}
	
	public static void setZoomToExtentMargin(float margin)
	{
		nSetZoomToExtentMargin(margin);
	}
	
	public static float getZoomToExtentMargin()
	{
		return nGetZoomToExtentMargin();
	}

	public static void setCameraMouseOrbitSpeed(float mouseOrbitSpeed)
	{
		nSetCameraMouseOrbitSpeed(mouseOrbitSpeed);
	}
	
	public static float getCameraMouseOrbitSpeed()
	{
		return nGetCameraMouseOrbitSpeed();
	}

	public static void setCameraMouseDollySpeed(float factor)
	{
		nSetCameraMouseDollySpeed(factor);
	}

	public static float getCameraMouseDollySpeed()
	{
		return nGetCameraMouseDollySpeed();
	}

	public static void setCameraMouseZoomSpeed(float speed)
	{
		nSetCameraMouseZoomSpeed(speed);
	}
	
	public static float getCameraMouseZoomSpeed()
	{
		return nGetCameraMouseZoomSpeed();
	}
	
	/**
	 * Passes keyMask (a combination of the MOUSE_ACTION_KEY_MASK bits) and the button number
	 * unchanged together with the action's code, and returns the native boolean result as is.
	 */
	public static boolean setCameraMouseAction(int keyMask, int button, Canvas3dGlobalSettings.CameraMouseAction action)
	{
		return nSetCameraMouseAction(keyMask, button, action.value());
	}
	
	/**
	 * Takes no arguments and calls its own native routine, separate from the one behind
	 * setDefaultCameraMouseActions.
	 */
	public static void resetCameraMouseActions()
	{
		nResetCameraMouseActions();
	}
	
	public static void setDefaultCameraMouseActions()
	{
		nSetDefaultCameraMouseActions();
	}

	/**
	 * The native side returns an int action code, e.g. 9 becomes ZoomCamera; a code outside 0 to
	 * 10 throws FlException.
	 */
	public static Canvas3dGlobalSettings.CameraMouseAction getCameraMouseAction(int keyMask, int button)
	{
		int val = nGetCameraMouseAction(keyMask, button);
		return CameraMouseAction.fromValue(val);
	}

	/**
	 * Later calls return the same instance created on the first call.
	 */
	public static MarkingSetups getMarkingSetups() {
		if (s_markingSetups == null) {
			s_markingSetups = new MarkingSetups();
		}
		return s_markingSetups;
	}
	
	/**
	 * On-screen and off-screen quality are separate native settings, each set and read through its
	 * own pair of methods.
	 */
	public static void setOnScreenRenderQuality(RenderQuality rq)
	{
		nSetOnScreenRenderQuality(rq.value());
	}
	
	public static RenderQuality getOnScreenRenderQuality()
	{
		return RenderQuality.fromValue(nGetOnScreenRenderQuality());
	}
	
	public static void setOffScreenRenderQuality(RenderQuality rq)
	{
		nSetOffScreenRenderQuality(rq.value());
	}
	
	public static RenderQuality getOffScreenRenderQuality()
	{
		return RenderQuality.fromValue(nGetOffScreenRenderQuality());
	}
	
	/**
	 * Each precision getter and setter passes a digit count unchanged; legend ticks, legend
	 * min/max, 2D gridbox ticks and 3D gridbox ticks are four independent native settings.
	 */
	public static int getLegendTickPrecision() {
		return nGetLegendTickPrecision();
	}
	
	public static void setLegendTickPrecision(int digits) {
		nSetLegendTickPrecision(digits);
	}

	public static int getLegendMinMaxPrecision() {
		return nGetLegendMinMaxPrecision();
	}
	
	public static void setLegendMinMaxPrecision(int digits) {
		nSetLegendMinMaxPrecision(digits);
	}

	public static int getGridbox2dTickPrecision() {
		return nGetGridbox2dTickPrecision();
	}
	
	public static void setGridbox2dTickPrecision(int digits) {
		nSetGridbox2dTickPrecision(digits);
	}

	public static int getGridbox3dTickPrecision() {
		return nGetGridbox3dTickPrecision();
	}
	
	public static void setGridbox3dTickPrecision(int digits) {
		nSetGridbox3dTickPrecision(digits);
	}

	/**
	 * The text item reaches native code as its int code, e.g. Legend is sent as 3; family and size
	 * are passed unchanged.
	 */
	public static void setFont(TextItem item, String fontFamily, int fontSize) {
		nSetFont(item.value(), fontFamily, fontSize);
	}
	
	public static String getFontName(TextItem item) {
		return nGetFontName(item.value());
	}
	
	public static int getFontSize(TextItem item) {
		return nGetFontSize(item.value());
	}

	
	
	/**
	 * Native entry points behind the public wrappers; each takes or returns plain ints, floats,
	 * booleans or strings, with enums already reduced to their codes.
	 */
	private native static void nSetOnScreenResolution(int pixels) throws FlNativeException;
	private native static int nGetOnScreenResolution() throws FlNativeException;
	private native static void nSetUseOpenGlDisplayLists(boolean use) throws FlNativeException;
	private native static boolean nIsOpenGlDisplayListsUsed() throws FlNativeException;
	private native static void nSetUsePBufferForPicking(boolean use) throws FlNativeException;
	private native static boolean nIsPBufferUsedForPicking() throws FlNativeException;
	private native static void nSetAntiAliasing(boolean enable) throws FlNativeException;
	private native static boolean nIsAntiAliasing() throws FlNativeException;
	private native static void nSetUseShaders(boolean use) throws FlNativeException;
	private native static void nSetMultisampleSetting(int samples) throws FlNativeException;
	private native static int nGetMultisampleSetting() throws FlNativeException;
	private native static void nSetPickingTolerance(int pixels) throws FlNativeException;
	private native static int nGetPickingTolerance() throws FlNativeException;
	private native static void nSetResizeBehaviour(int b) throws FlNativeException;
	private native static int nGetResizeBehaviour() throws FlNativeException;
	private native static void nSetZoomToExtentBehaviour(int b) throws FlNativeException;
	private native static int nGetZoomToExtentBehaviour() throws FlNativeException;
	private native static void nSetZoomToExtentMargin(float margin) throws FlNativeException;
	private native static float nGetZoomToExtentMargin() throws FlNativeException;
	private native static void nSetCameraMouseOrbitSpeed(float mouseOrbitSpeed) throws FlNativeException;
	private native static float nGetCameraMouseOrbitSpeed() throws FlNativeException;
	private native static void nSetCameraMouseDollySpeed(float factor) throws FlNativeException;
	private native static float nGetCameraMouseDollySpeed() throws FlNativeException;
	private native static void nSetCameraMouseZoomSpeed(float speed) throws FlNativeException;
	private native static float nGetCameraMouseZoomSpeed() throws FlNativeException;
	private native static boolean nSetCameraMouseAction(int keyMask, int button, int mouseAction) throws FlNativeException;
	private native static void nResetCameraMouseActions() throws FlNativeException;
	private native static void nSetDefaultCameraMouseActions() throws FlNativeException;
	private native static int nGetCameraMouseAction(int keyMask, int button) throws FlNativeException;
	private native static void nSetOnScreenRenderQuality(int rq) throws FlNativeException;
	private native static int nGetOnScreenRenderQuality() throws FlNativeException;
	private native static void nSetOffScreenRenderQuality(int rq) throws FlNativeException;
	private native static int nGetOffScreenRenderQuality() throws FlNativeException;
	private native static int nGetLegendTickPrecision() throws FlNativeException;
	private native static void nSetLegendTickPrecision(int digits) throws FlNativeException;
	private native static int nGetLegendMinMaxPrecision() throws FlNativeException;
	private native static void nSetLegendMinMaxPrecision(int digits) throws FlNativeException;
	private native static int nGetGridbox2dTickPrecision() throws FlNativeException;
	private native static void nSetGridbox2dTickPrecision(int digits) throws FlNativeException;
	private native static int nGetGridbox3dTickPrecision() throws FlNativeException;
	private native static void nSetGridbox3dTickPrecision(int digits) throws FlNativeException;
	private native static void nSetFont(int textItem, String fontFamily, int fontSize) throws FlNativeException;
	private native static String nGetFontName(int textItem) throws FlNativeException;
	private native static int nGetFontSize(int textItem) throws FlNativeException;

	
	
	
	/**
	 * Codes 0 and 1 are what the zoom-to-extent native methods exchange.
	 */
	public enum ZoomToExtentBehaviour {
		ZoomToBoundingBox(0),
		ZoomToBoundingSphere(1);
		
		private final int value;
		public int value() {
			return value;
		}
		
		/**
		 * Searches all constants linearly for the matching code; any other code, such as 2, throws
		 * FlException instead of returning null, so the getter built on it never returns null.
		 */
		static ZoomToExtentBehaviour fromValue(int intValue) throws FlNativeException
		{
			ZoomToExtentBehaviour[] values = values();
			for( ZoomToExtentBehaviour value : values )
			{
				if( value.value() == intValue )
					return value;
			}
			throw new FlException("Illegal enum value from JNI: " + intValue);
		}
		
		private ZoomToExtentBehaviour(int value)
		{
			this.value = value;
		}
	}

	public enum CameraMouseAction
	{
		OrbitScene(0),
		RotateScene(1),
		RotateUpRight(2),
		RotateAt(3),
		MoveScene(4),
		MoveCamera(5),
		DollyScene(6),
		DollyCamera(7),
		PanCamera(8),
		ZoomCamera(9),
		NoAction(10);
		
		private final int value;
		public int value() {
			return value;
		}
		
		/**
		 * Same lookup as the other enums over codes 0 to 10, e.g. 10 yields NoAction.
		 */
		static CameraMouseAction fromValue(int intValue) throws FlNativeException
		{
			CameraMouseAction[] values = values();
			for( CameraMouseAction value : values )
			{
				if( value.value() == intValue )
					return value;
			}
			throw new FlException("Illegal enum value from JNI: " + intValue);
		}
		
		private CameraMouseAction(int value)
		{
			this.value = value;
		}



	};

	/**
	 * Codes 0 to 5 are what the resize behaviour native methods exchange.
	 */
	public enum ResizeBehaviour
	{
		LockHorizontalFOV(0),
		LockVertivalFOV(1),
		LockLargest(2),
		LockSmallest(3),
		LockNone(4),
		Deform(5);
		
		
		private final int value;
		public int value() {
			return value;
		}
		
		/**
		 * Returns the constant whose code matches, e.g. 5 yields Deform; unknown codes throw
		 * FlException.
		 */
		static ResizeBehaviour fromValue(int intValue) throws FlNativeException
		{
			ResizeBehaviour[] values = values();
			for( ResizeBehaviour value : values )
			{
				if( value.value() == intValue )
					return value;
			}
			throw new FlException("Illegal enum value from JNI: " + intValue);
		}
		
		private ResizeBehaviour(int value)
		{
			this.value = value;
		}
	}

	
	/**
	 * Codes 0 to 2 are shared by the on-screen and off-screen render quality methods.
	 */
	public enum RenderQuality
	{
		Low(0),
		Medium(1),
		High(2);
		
		private final int value;
		public int value() {
			return value;
		}
		
		/**
		 * For example 2 maps to High, while 3 throws FlException.
		 */
		static RenderQuality fromValue(int intValue) throws FlNativeException
		{
			RenderQuality[] values = values();
			for( RenderQuality value : values )
			{
				if( value.value() == intValue )
					return value;
			}
			throw new FlException("Illegal enum value from JNI: " + intValue);
		}
		
		private RenderQuality(int value)
		{
			this.value = value;
		}
	}
	
	
	
	/**
	 * Only sent to native code and never read back, so unlike the other enums it needs no
	 * fromValue.
	 */
	public enum TextItem {
		Title(0),
		Gridbox2d(1),
		Gridbox3d(2),
		Legend(3),
		MinMax(4),
		Labels(5),
		Triad(6);
		
		private final int value;
		public int value() {
			return value;
		}
		
		private TextItem(int value) {
			this.value = value;
		}
	}
	
	
}
