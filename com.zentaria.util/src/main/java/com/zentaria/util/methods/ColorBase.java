/*
 * Derives the shared color behaviour from the red, green and blue channels that subclasses supply:
 * packing into 0xAARRGGBB, fractions of 0-1, a #rrggbb name, and equality and hashing on the
 * packed value. Alpha defaults to opaque 255 and every flag to false, so subclasses override those
 * to differ.
 */
package com.zentaria.util.methods;

/** Base of the colors: everything but the three color channels. */
public abstract class ColorBase implements ColorSpec, BaseColor, RgbColor, AnnotationColor, Cloneable {

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getAlpha() {
		return 255;
	}

	public int getRGB() {
		// Each channel is masked to 8 bits before shifting, so no value spills into a neighbouring
		// byte; e.g. 255, 0, 0 with alpha 255 packs to 0xFFFF0000, a negative int.
		return (getAlpha() & 0xff) << 24 | (getRed() & 0xff) << 16 | (getGreen() & 0xff) << 8 | getBlue() & 0xff;
	}

	public float[] getRGBComponents() {
		return new float[]{getRed() / 255f, getGreen() / 255f, getBlue() / 255f, getAlpha() / 255f};
	}

	public boolean isDefault() {
		return false;
	}

	public boolean isSystemDefault() {
		return false;
	}

	public boolean isSystemColor() {
		return false;
	}

	public String getName() {
		return String.format("#%02x%02x%02x", getRed(), getGreen(), getBlue());
	}

	@Override
	public boolean equals(Object o) {
		// Colors with the same packed value still differ when only one of them is the default
		// color.
		return o instanceof ColorBase && ((ColorBase) o).getRGB() == getRGB() && ((ColorBase) o).isDefault() == isDefault();
	}

	@Override
	public int hashCode() {
		return getRGB();
	}

	@Override
	public String toString() {
		return getName();
	}
}
