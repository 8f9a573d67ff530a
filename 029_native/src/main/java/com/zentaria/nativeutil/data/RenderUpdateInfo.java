package com.zentaria.nativeutil.data;

/**
 * What to draw again after a geometry changed.
 */
public class RenderUpdateInfo {

	/** The drawing of one part. */
	public static class DrawInfo {
	}
}
