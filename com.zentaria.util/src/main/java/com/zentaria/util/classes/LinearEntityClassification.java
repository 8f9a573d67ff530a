package com.zentaria.util.classes;

/**
 * The classification of geometry entities into linear and curved ones, as the geometry kernel
 * reports it.
 */
public class LinearEntityClassification {

	public LinearEntityClassification() {
	}
}
