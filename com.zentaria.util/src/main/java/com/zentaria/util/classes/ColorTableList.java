package com.zentaria.util.classes;

import java.util.ArrayList;

/**
 * The color tables of the results, in the order they were loaded.
 */
public class ColorTableList extends ArrayList<ColorTable> {

	private static final long serialVersionUID = 1L;

	public ColorTableList() {
	}
}
