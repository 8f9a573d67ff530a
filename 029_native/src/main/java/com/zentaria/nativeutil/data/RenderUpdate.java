package com.zentaria.nativeutil.data;

/**
 * An update of what is drawn for a geometry: one draw info for each object.
 */
public class RenderUpdate {

	/** The drawing of one part. */
	public static class DrawInfo {
	}

	public DrawInfo[] drawInfos;
}
