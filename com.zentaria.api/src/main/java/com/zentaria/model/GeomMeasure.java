package com.zentaria.model;

/** Measures of geometry objects. */
public interface GeomMeasure extends GeomMeasureBase {
	/**
	 * Narrows the inherited selection to a geometry object selection, so measures here work on
	 * objects and their entities.
	 */
	@Override
	GeomObjectSelection selection();
}
