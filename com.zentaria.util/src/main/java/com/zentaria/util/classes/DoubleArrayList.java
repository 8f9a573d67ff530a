package com.zentaria.util.classes;

/**
 * Growable list of double values.
 */
public class DoubleArrayList extends DoubleList {

	public DoubleArrayList() {
	}
}
