package com.zentaria.nativeutil.data;

/**
 * What is drawn for selections.
 */
public class RenderInfo {

	/** The drawing of a selected object, and its name. */
	public static class RenderDrawInfoForSelection {
		public RenderDraw3D draw;
		public String name;
	}
}
