package com.zentaria.nativeutil.data;

/**
 * An update of what is drawn for a geometry: one draw info for each object.
 */
public class RenderUpdate {

	/** The drawing of one object, and the object's name. */
	public static class DrawInfo {
		public RenderDraw3D draw;
		public String name;
	}

	public DrawInfo[] drawInfos;
}
