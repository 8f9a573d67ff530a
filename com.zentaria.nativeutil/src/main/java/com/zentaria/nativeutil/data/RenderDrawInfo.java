package com.zentaria.nativeutil.data;

/**
 * What is drawn for a geometry sequence: one entry for each drawn object.
 */
public class RenderDrawInfo {

	/** One drawn object. */
	public static class Entry {
		public RenderDraw renderDraw;
	}

	/** Makes the 2D drawing of a part of the geometry projected onto a work plane. */
	public interface Projector {
		RenderDraw project(double[][] matrix, boolean coincident, boolean intersection, boolean projection);
	}

	/** The drawing of part of the geometry, made by its projector. */
	public static class Partial {
		public Projector projector;
	}

	public Entry[] entries;
}
