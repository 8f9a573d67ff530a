package com.zentaria.nativeutil.data;

/**
 * How much detail geometry is drawn with. Each level has its layer number, the number the
 * renderer knows it by.
 */
public enum RenderLevel {
	NONE, DEFAULT, NORMAL, MEASURE, AUTOMATIC;

	/** The layer number of this level. */
	public final int level = ordinal();
}
