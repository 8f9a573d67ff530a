/*
 * Holds an immutable RGBA color plus a flag for the default color, and builds the program's
 * palette as static constants. HIGHHUE and LOWHUE variants mix a base color with white, SHADE
 * variants scale each channel to 60 percent, and TINT variants keep a quarter of the color.
 * getColor turns text into a color, reusing the shared constants for base names.
 */
package com.zentaria.util.methods;

import java.util.Locale;

import com.zentaria.util.exceptions.FlException;

/** A fixed color, with the named colors of the program's palette. */
public class CsColor extends ColorBase {

	public static final CsColor BLACK = new CsColor(0, 0, 0);
	public static final CsColor WHITE = new CsColor(255, 255, 255);
	public static final CsColor RED = new CsColor(255, 0, 0);
	public static final CsColor GREEN = new CsColor(0, 255, 0);
	public static final CsColor BLUE = new CsColor(0, 0, 255);
	public static final CsColor CYAN = new CsColor(0, 255, 255);
	public static final CsColor MAGENTA = new CsColor(255, 0, 255);
	public static final CsColor YELLOW = new CsColor(255, 255, 0);
	public static final CsColor GRAY = new CsColor(128, 128, 128);
	public static final CsColor DIMGRAY = new CsColor(105, 105, 105);
	public static final CsColor LIGHTGRAY = new CsColor(211, 211, 211);
	public static final CsColor SILVER = new CsColor(192, 192, 192);
	public static final CsColor LINEN = new CsColor(250, 240, 230);
	public static final CsColor FIREBRICK = new CsColor(178, 34, 34);
	public static final CsColor ORANGERED = new CsColor(255, 69, 0);
	public static final CsColor ERRORRED = new CsColor(255, 180, 180);
	public static final CsColor LIGHTCYAN = new CsColor(224, 255, 255);
	public static final CsColor LIGHTSALMON = new CsColor(255, 160, 122);
	public static final CsColor LIGHTSTEELBLUE = new CsColor(176, 196, 222);
	public static final CsColor MEDIUMVIOLETRED = new CsColor(199, 21, 133);
	public static final CsColor TURQUOISE = new CsColor(64, 224, 208);
	public static final CsColor VIOLET = new CsColor(238, 130, 238);
	public static final CsColor BLUESOFT = new CsColor(100, 149, 237);
	public static final CsColor MAGENTASOFT = new CsColor(218, 112, 214);
	public static final CsColor CYANSOFT = new CsColor(72, 209, 204);
	/**
	 * These read the channels of the plain colors above, so they must be declared after them.
	 */
	public static final CsColor BLUEHIGHHUE = hue(BLUE, 0.75);
	public static final CsColor REDHIGHHUE = hue(RED, 0.75);
	public static final CsColor GREENHIGHHUE = hue(GREEN, 0.75);
	public static final CsColor YELLOWHIGHHUE = hue(YELLOW, 0.75);
	public static final CsColor NEUTRALHIGHHUE = hue(GRAY, 0.75);
	public static final CsColor BLUELOWHUE = hue(BLUE, 0.5);
	public static final CsColor REDLOWHUE = hue(RED, 0.5);
	public static final CsColor GREENLOWHUE = hue(GREEN, 0.5);
	public static final CsColor YELLOWLOWHUE = hue(YELLOW, 0.5);
	public static final CsColor NEUTRALLOWHUE = hue(GRAY, 0.5);
	public static final CsColor BLUESOFTLOWHUE = hue(BLUESOFT, 0.5);
	public static final CsColor LIGHTSALMONLOWHUE = hue(LIGHTSALMON, 0.5);
	/**
	 * Integer division truncates, e.g. GRAY's 128 becomes 1280 / 10 = 76 in NEUTRALSHADE.
	 */
	public static final CsColor BLUESHADE = shade(BLUE);
	public static final CsColor REDSHADE = shade(RED);
	public static final CsColor GREENSHADE = shade(GREEN);
	public static final CsColor YELLOWSHADE = shade(YELLOW);
	public static final CsColor NEUTRALSHADE = shade(GRAY);
	public static final CsColor BLUESOFTSHADE = shade(BLUESOFT);
	public static final CsColor CYANSOFTSHADE = shade(CYANSOFT);
	public static final CsColor LIGHTSALMONSHADE = shade(LIGHTSALMON);
	/**
	 * e.g. RED keeps red 255, and green and blue become round(255 * 0.75) = 191.
	 */
	public static final CsColor BLUETINT = tint(BLUE);
	public static final CsColor REDTINT = tint(RED);
	public static final CsColor GREENTINT = tint(GREEN);
	public static final CsColor YELLOWTINT = tint(YELLOW);
	public static final CsColor NEUTRALTINT = tint(GRAY);

	/** The default color of the place where it is used: the backgrounds that use it (a form's, a text area's) are white. */
	public static final CsColor DEFAULT = new CsColor(255, 255, 255, 255, true);

	/** The names of the base colors that getColor knows. */
	public static final String[] baseColorNames = {"black", "white", "red", "green", "blue", "cyan", "magenta",
			"yellow", "gray"};
	/**
	 * Parallel to baseColorNames: getColor returns COLORS[i] for the name at index i, so both
	 * arrays must keep the same order and length.
	 */
	private static final CsColor[] COLORS = {BLACK, WHITE, RED, GREEN, BLUE, CYAN, MAGENTA, YELLOW, GRAY};

	private final int red;
	private final int green;
	private final int blue;
	private final int alpha;
	/**
	 * Set only through the private constructor; DEFAULT is the one instance here with it true, so
	 * it is unequal to WHITE despite equal channels.
	 */
	private final boolean isDefault;

	public CsColor(int red, int green, int blue) {
		this(red, green, blue, 255);
	}

	public CsColor(int red, int green, int blue, int alpha) {
		this(red, green, blue, alpha, false);
	}

	/** A color from 0xRRGGBB. */
	public CsColor(int rgb) {
		// The masks drop any bits above the low 24, so the result is opaque; e.g. 0x336699 gives
		// 51, 102, 153.
		this(rgb >> 16 & 0xff, rgb >> 8 & 0xff, rgb & 0xff);
	}

	/** A color from red, green and blue fractions of 0-1. */
	public CsColor(float red, float green, float blue) {
		this(new double[]{red, green, blue});
	}

	/** A color from red, green, blue (and alpha) fractions of 0-1. */
	public CsColor(double[] rgb) {
		// Needs at least three entries; a fourth becomes alpha, otherwise the color is opaque.
		this(ch(rgb[0]), ch(rgb[1]), ch(rgb[2]), rgb.length > 3 ? ch(rgb[3]) : 255);
	}

	/**
	 * Channels are stored as given; ColorBase masks them to 8 bits only when packing.
	 */
	private CsColor(int red, int green, int blue, int alpha, boolean isDefault) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
		this.isDefault = isDefault;
	}

	private static int ch(double v) {
		// Clamps to 0-1 before scaling and rounds to nearest, e.g. 0.5 gives round(127.5) = 128
		// and 1.2 gives 255.
		return (int) Math.round(Math.max(0, Math.min(1, v)) * 255);
	}

	/** The color mixed with white: the given share of the color. */
	private static CsColor hue(CsColor c, double share) {
		// The share weighs the channel against white, e.g. BLUE at 0.75 gives red round(63.75) =
		// 64 and blue 255, so (64, 64, 255); at 0.5 it gives (128, 128, 255).
		return new CsColor((int) Math.round(c.red * share + 255 * (1 - share)), (int) Math.round(c.green * share + 255 * (1 - share)),
				(int) Math.round(c.blue * share + 255 * (1 - share)));
	}

	private static CsColor shade(CsColor c) {
		return new CsColor(c.red * 6 / 10, c.green * 6 / 10, c.blue * 6 / 10);
	}

	private static CsColor tint(CsColor c) {
		return hue(c, 0.25);
	}

	/** A color from "#rrggbb", "r,g,b" (0-255) or a basic color name. */
	public static CsColor getColor(String s) {
		// Trimming and lower-casing first lets "#FF0000", " Red " and "red" all parse.
		String t = s.trim().toLowerCase(Locale.ROOT);
		try {
			// Only the low 24 bits of the hex value are used; hex text beyond int range raises
			// NumberFormatException.
			if (t.startsWith("#"))
				return new CsColor(Integer.parseInt(t.substring(1), 16));
			// Fewer than three comma parts raise ArrayIndexOutOfBoundsException; parts after the
			// third are ignored and the numbers are passed on as they are.
			if (t.contains(",")) {
				String[] p = t.split(",");
				return new CsColor(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
			}
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			// Malformed numbers and unknown names both end in the same FlException, with the
			// untrimmed input appended.
			throw new FlException("Invalid_color_X#" + s);
		}
		// A matching name returns the shared constant itself, e.g. "red" yields the RED instance
		// rather than a new color.
		for (int i = 0; i < baseColorNames.length; i++)
			if (baseColorNames[i].equals(t))
				return COLORS[i];
		throw new FlException("Invalid_color_X#" + s);
	}

	public int getRed() {
		return red;
	}

	public int getGreen() {
		return green;
	}

	public int getBlue() {
		return blue;
	}

	@Override
	public int getAlpha() {
		return alpha;
	}

	@Override
	public boolean isDefault() {
		// Overrides ColorBase's constant false, so equals can tell DEFAULT apart from plain white.
		return isDefault;
	}
}
