package com.zentaria.util.classes;

/**
 * A rendered text: its image data (alpha values or colors, row by row), size, and the error
 * message if rendering failed.
 */
public class TextImage {

	private final byte[] alphaData;
	private final int width;
	private final int height;
	private final String error;

	public TextImage(byte[] alphaData, int width, int height, String error) {
		this.alphaData = alphaData;
		this.width = width;
		this.height = height;
		this.error = error;
	}

	public byte[] getAlphaData() {
		return alphaData;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** The error message, or null if the text was rendered. */
	public String getError() {
		return error;
	}

	/** Whether there is an image to show (a rendering with an error may still have one). */
	public boolean isValid() {
		return alphaData != null && width > 0 && height > 0;
	}
}
