package com.zentaria.model;

/** Measures of the finalized geometry. */
public interface GeomMeasureFinal extends GeomMeasureBase {
	/**
	 * Narrows the inherited selection to a mesh selection, so measures here work on the finalized
	 * geometry.
	 */
	@Override
	MeshSelection selection();
}
