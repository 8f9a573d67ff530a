/*
 * Work plane feature with a 2D geometry sequence, available as an object and as a long key.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.WorkPlaneFeature;

public interface IWorkPlaneFeatureInternal extends WorkPlaneFeature, IGeomFeatureInternal {
	GeomSequence getSequence2DGen();
	
	/**
	 * Creates a new sequence.
	 */
	GeomSequence createGeomSequence();
	
	long getSequence2DKey();
}
