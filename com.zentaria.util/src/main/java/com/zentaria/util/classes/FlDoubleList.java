package com.zentaria.util.classes;

/**
 * Growable list of double values.
 */
public class FlDoubleList extends DoubleList {

	public FlDoubleList() {
	}
}
