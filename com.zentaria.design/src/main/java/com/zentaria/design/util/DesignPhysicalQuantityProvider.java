/*
 * Narrows the base provider's designs to the builder area: only an ALL request yields designs,
 * namely those not yet reinitialized, so other types get no material models or quantities.
 */
package com.zentaria.design.util;

import com.zentaria.model.design.Design;
import com.zentaria.model.internal.physics.IPhysicalQuantityProvider;
import com.zentaria.model.util.BuilderAreaManager;

import java.util.Collection;
import java.util.Collections;

/**
 *	Provides the physical quantities of the builder area models.
 */
public class DesignPhysicalQuantityProvider extends PhysicalQuantityProvider {

	@Override
	protected Collection<Design> getDesignsFor(IPhysicalQuantityProvider.TYPE type) {
		if( type == IPhysicalQuantityProvider.TYPE.ALL ) 
			return BuilderAreaManager.getInstance().getNonReinitializedBuilderEMFModels();
		
		return Collections.emptyList();
	}

}
