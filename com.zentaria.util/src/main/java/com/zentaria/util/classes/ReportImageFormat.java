package com.zentaria.util.classes;

/**
 * The size of an image in a report: in pixels and as printed (in the report's length unit).
 */
public class ReportImageFormat {

	private final int width;
	private final int height;
	private final float printWidth;
	private final float printHeight;

	public ReportImageFormat(int width, int height, float printWidth, float printHeight) {
		this.width = width;
		this.height = height;
		this.printWidth = printWidth;
		this.printHeight = printHeight;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getPrintWidth() {
		return printWidth;
	}

	public float getPrintHeight() {
		return printHeight;
	}
}
