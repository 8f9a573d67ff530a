/*
 * Carries a size fixed at construction, an origin and offset that start at 0, and a map of named
 * string values.
 */
package com.zentaria.graphics;

import java.util.HashMap;

public class RenderOptions {
	private int originX = 0;
	private int originY = 0;
	private int offset = 0;
	private int size = 0;
	private HashMap<String, String> values = new HashMap<String, String>();

	public RenderOptions(int Size) {
		super();
		size = Size;
	}

	public void setOrigin(int newX, int newY) {
		originX = newX;
		originY = newY;
	}

	public void setOffset(int newOffset) {
		offset = newOffset;
	}

	public void put(String key, String value) {
		values.put(key, value);
	}


	public int getOriginX() {
		return originX;
	}


	public int getOriginY() {
		return originY;
	}

	public int getOffset() {
		return offset;
	}

	public int getSize() {
		return size;
	}

	/**
	 * A key never put and a key stored with a null value both read as the empty string, so callers
	 * cannot tell them apart from a stored "".
	 */
	public String get(String key) {
		String returnString = values.get(key);
		if (returnString != null) {
			return returnString;
		}
		else {
			return "";
		}
	}

	public boolean hasEntries() {
		return !values.isEmpty();
	}
}
