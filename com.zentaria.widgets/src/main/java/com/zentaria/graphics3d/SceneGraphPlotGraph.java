/*
 * Wraps a native graph plot. The constructor creates the native object for a scene ID, and every
 * setter forwards to a native call on the inherited cPointer. Style events arrive through
 * handleStyleEventInternal, which applies legends, marker count, interpolation, line width and
 * unit-circle visibility, and passes any other type to the parent class. Named styles and colours
 * are looked up in static tables before being sent. The cycle methods keep their positions in
 * static indices shared by every instance, and the static reset methods set those indices back to
 * zero.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativeutil.data.StyleData;
import com.zentaria.util.methods.StringMethods;

import java.util.HashMap;

public class SceneGraphPlotGraph extends SceneGraphPlot {

	/**
	 * Each constant holds the integer code sent to native code. None uses -1, below the 0 to 7
	 * range of the drawn markers.
	 */
	public enum MarkerStyles {
		None(-1), Asterisk(0), Circl(1), Diamond(2), Point(3), Plus(4), Square(5), Star(6), Triangle(7);

		private final int value;

		public int value() {
			return value;
		}

		private MarkerStyles(int value) {
			this.value = value;
		}
	}

	/**
	 * As with markers, the integer value is what native code receives, and None is -1.
	 */
	public enum GraphLineStyles {
		None(-1), Solid(0), Dotted(1), Dashed(2), DashDot(3);

		private final int value;

		public int value() {
			return value;
		}

		private GraphLineStyles(int value) {
			this.value = value;
		}
	}

	/**
	 * Public callers use these natives without catching or declaring FlNativeException, so it must
	 * be an unchecked exception that reaches them.
	 */
	private native void setShowUnitCircle(CPointer pointer, boolean show) throws FlNativeException;

	private native void setMarkersInterpolation(CPointer pointer, boolean interpolate) throws FlNativeException;

	private native void setNMarkers(CPointer pointer, int a) throws FlNativeException;

	private native void createNative(CPointer pointer, int index) throws FlNativeException;

	private native void setShowLegends(CPointer pointer, boolean b) throws FlNativeException;

	private native void setLegendDescription(CPointer pointer, int index, String b) throws FlNativeException;

	private native void setLineWidth(CPointer pointer, int a) throws FlNativeException;

	/**
	 * The three style setters return an int. The cycle methods store it as their next index, while
	 * the update methods discard it.
	 */
	private native int setMarkerType(CPointer pointer, boolean increase, int markerID) throws FlNativeException;

	private native int setLineStyle(CPointer pointer, boolean increase, int lineID) throws FlNativeException;

	private native int setCycleColor(CPointer pointer, boolean increase, int lineID) throws FlNativeException;


	/**
	 * cPointer is inherited and is used here only after super() has run.
	 */
	public SceneGraphPlotGraph(int sceneID) {
		super();
		createNative(cPointer, sceneID);
	}

	@Override
	protected void handleStyleEventInternal(StyleData styleData) {
		switch (styleData.getType()) {
		case LEGENDS: {
			// A null array hides the legends. Otherwise legends are shown and each string is sent
			// at its array position, so an empty array shows legends with no descriptions.
			String s[] = styleData.getStrings();
			if (s == null)
				setShowLegends(cPointer, false);
			else {
				setShowLegends(cPointer, true);
				for (int i = 0; i < s.length; i++)
					setLegendDescription(cPointer, i, StringMethods.toNativeString(s[i]));
			}
			break;
		}
		case MARKER_COUNT:
			int n = styleData.getInt();
			setNMarkers(cPointer, n);
			break;
		case MARKER_INTERPOLATION:
			boolean b = styleData.getBoolean();
			setMarkersInterpolation(cPointer, b);
			break;
		case LINE_WIDTH:
			// Goes through the public setter, so style events and direct calls share one native
			// path.
			setLineWidth(styleData.getInt());
			break;
		case UNIT_CIRCLE:
			setShowUnitCircle(cPointer, styleData.getBoolean());
			break;
		default:
			super.handleStyleEventInternal(styleData);
		}
	}

	public void setLineWidth(int width) {
		setLineWidth(cPointer, width);
	}

	/**
	 * Keys are lower-case and must match exactly. The update methods use a default when a name is
	 * not found.
	 */
	private static HashMap<String, MarkerStyles> markerStyleByName = new HashMap<>();
	private static HashMap<String, GraphLineStyles> lineStyleByName = new HashMap<>();
	private static HashMap<String, Integer> colorByName = new HashMap<>();
	static {
		markerStyleByName.put("asterisk", MarkerStyles.Asterisk);
		markerStyleByName.put("circle", MarkerStyles.Circl);
		markerStyleByName.put("diamond", MarkerStyles.Diamond);
		markerStyleByName.put("none", MarkerStyles.None);
		markerStyleByName.put("plus", MarkerStyles.Plus);
		markerStyleByName.put("point", MarkerStyles.Point);
		markerStyleByName.put("square", MarkerStyles.Square);
		markerStyleByName.put("star", MarkerStyles.Star);
		markerStyleByName.put("triangle", MarkerStyles.Triangle);
		lineStyleByName.put("dashdot", GraphLineStyles.DashDot);
		lineStyleByName.put("dashed", GraphLineStyles.Dashed);
		lineStyleByName.put("dotted", GraphLineStyles.Dotted);
		lineStyleByName.put("solid", GraphLineStyles.Solid);
		lineStyleByName.put("none", GraphLineStyles.None);
		// These are the indices passed to setCycleColor. Black is 6, which is also the fallback in
		// updateLineColor.
		colorByName.put("black", 6);
		colorByName.put("blue", 0);
		colorByName.put("green", 1);
		colorByName.put("magenta", 4);
		colorByName.put("red", 2);
		colorByName.put("white", -1);
		colorByName.put("cyan", 3);
		colorByName.put("yellow", 5);
	}
	/**
	 * Because these indices are static, all graph instances advance one shared position. Each
	 * cycle call replaces its index with the value the native call returns.
	 */
	private static int markerCycleIndex = 0;
	private static int lineColorCycleIndex = 0;
	private static int lineStyleCycleIndex = 0;

	public void setCycleMarkerStyle() {
		markerCycleIndex = setMarkerType(cPointer, true, markerCycleIndex);
	}

	public void setCycleLineStyle() {
		lineStyleCycleIndex = setLineStyle(cPointer, true, lineStyleCycleIndex);
	}

	/**
	 * Unlike the marker and line-style cycles, which always pass true, this one lets the caller
	 * choose the direction.
	 */
	public void setCycleLineColor(boolean increase) {
		lineColorCycleIndex = setCycleColor(cPointer, increase, lineColorCycleIndex);
	}

	/**
	 * Example: "red" maps to 2, which is sent with increase false. "Red" or null is not a key, so
	 * 6 is sent. The shared cycle index is left unchanged.
	 */
	public void updateLineColor(String lineColorString) {
		int index = 6; // undefined color - black
		if (colorByName.containsKey(lineColorString))
			index = colorByName.get(lineColorString);
		setCycleColor(cPointer, false, index);
	}

	public void updateMarkerStyle(String markerStyleString) {
		MarkerStyles index = MarkerStyles.None;
		if (markerStyleByName.containsKey(markerStyleString))
			index = markerStyleByName.get(markerStyleString);
		setMarkerType(cPointer, false, index.value());
	}

	/**
	 * Unknown names default to Solid here, while unknown marker names default to None. For
	 * example, "dashed" sends 2 and "wavy" sends 0.
	 */
	public void updateLineStyle(String lineStyleString) {
		GraphLineStyles style = GraphLineStyles.Solid;
		if (lineStyleByName.containsKey(lineStyleString))
			style = lineStyleByName.get(lineStyleString);
		setLineStyle(cPointer, false, style.value());
	}

	/**
	 * Only the Java-side position is reset, so the next setCycleLineStyle passes 0 to native code.
	 */
	public static void resetLineStyleCycle() {
		lineStyleCycleIndex = 0;
	}

	public static void resetLineColorCycle() {
		lineColorCycleIndex = 0;
	}

	public static void resetMarkerStyleCycle() {
		markerCycleIndex = 0;
	}
}
