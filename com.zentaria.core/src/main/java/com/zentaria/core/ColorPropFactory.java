package com.zentaria.core;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.DoubleArrayProp;
import com.zentaria.nativeutil.properties.RealRangeCheck;

/**
 * Makes the color choice of a plot feature: the caller's own values first (e.g. "cycle" or
 * "none"), then the named colors and "custom", which shows the custom color ("custom" + name, an
 * RGB triple from 0 to 1).
 */
public final class ColorPropFactory {

	public static final String[] COLORS = { "black", "blue", "cyan", "gray", "green", "magenta", "red", "white", "yellow", "custom" };
	public static final String[] COLOR_DESCRIPTIONS = { "Black", "Blue", "Cyan", "Gray", "Green", "Magenta", "Red", "White", "Yellow", "Custom" };

	private ColorPropFactory() {
	}

	public static ChoiceProperty createColorProp(PropFeature feature, String name, String description, String value,
			String[] extraValues, String[] extraDescriptions) {
		ChoiceProperty color = new ChoiceProperty(name, description, value, concat(extraValues, COLORS),
				concat(extraDescriptions, COLOR_DESCRIPTIONS));
		color.registerProp("custom", new DoubleArrayProp("custom" + name, "Custom_color", new double[] { 0, 0, 0 }, new RealRangeCheck(0, 1)));
		return color;
	}

	private static String[] concat(String[] a, String[] b) {
		String[] r = new String[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}
}
