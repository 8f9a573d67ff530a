package com.zentaria.util.methods;

/** A color: red, green, blue and alpha channels of 0-255. */
public interface ColorValue {

	int getRed();

	int getGreen();

	int getBlue();

	int getAlpha();

	/** The channels packed as 0xAARRGGBB. */
	int getRGB();

	/** The channels as red, green, blue, alpha fractions of 0-1. */
	float[] getRGBComponents();

	/** Whether this stands for the default color of the place it is used. */
	boolean isDefault();

	/** Whether this stands for the system's default color. */
	boolean isSystemDefault();

	Object clone();
}
