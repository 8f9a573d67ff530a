package com.zentaria.nativeutil.data;

/**
 * The geometry objects to draw: for each, its drawing data, entity count, tag and feature tag.
 */
public class RenderEntities {

	/** One geometry object to draw. */
	public static class Item {
		public RenderDraw draw;
		public int[] nEntities;
		public String tag;
		public String featureTag;
	}

	public Item[] items;

	/** Whether the items replace everything drawn before, or only the entries with removedKeys. */
	public boolean replaceAll;
	public int[] removedKeys;
}
