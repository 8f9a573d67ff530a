package com.zentaria.util.classes;

/**
 * Growable list of int values.
 */
public class IntArrayList extends IntList {

	public IntArrayList() {
	}
}
