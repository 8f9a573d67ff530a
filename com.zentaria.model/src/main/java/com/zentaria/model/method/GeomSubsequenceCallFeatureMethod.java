/*
 * Wraps a subsequence call feature. geom() returns its local subsequence. A non-interactive reset
 * also resets the "part" and "workplanesrc" properties.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequenceCallFeature;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.method.internal.IGeomFeatureInternal;

/**
 *  Interface class for GeomSubsequenceCallFeature
 */
public class GeomSubsequenceCallFeatureMethod extends GeomFeatureMethod {

	/** Constructor */
	public GeomSubsequenceCallFeatureMethod(PrimitiveModelEntity modelEntity) {
		super(modelEntity);
	}

	@Override
	public IGeomFeatureInternal getMe() {
		return (IGeomFeatureInternal) getEntity();
	}

	@Override
	public GeomSequence geom() {
		// Returns the feature's local subsequence as its geometry.
		GeomSubsequenceCallFeature me = (GeomSubsequenceCallFeature) getMe();
		return me.getLocalSubsequence();
	}

	@Override
	protected String[] getExtraResetProperties(final boolean interactive) {
		// Only non-interactive resets name these two properties; interactive resets use the
		// superclass list.
		if (!interactive) {
			return new String[] {"part", 
					"workplanesrc"};
		} else {
			return super.getExtraResetProperties(interactive);
		}
	}

}
