/*
 * Shell variant of the structural domain feature. A feature on the shell dimension is filtered by
 * dimension, and any other dimension is filtered by adjacency to shell-dimension entities. The
 * parent's domain types are mapped through shellDomainTypes when the shell dimension is one below
 * the mode's maximum space dimension.
 */
package com.zentaria.sme.modes.shell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.util.DimensionSelectionFilter;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.solid.features.sme.SmeDomainFeature;
import com.zentaria.solid.util.SolidModeUtil;

public class ShellDomainFeature extends SmeDomainFeature {

	public ShellDomainFeature(ApplMode sme, int domainIdx) {
		super(sme, domainIdx);
	}

    public ISelectionFilter getSelectionFilter(Physics physics, PhysicsFeature feature) {
        
        if (feature.getEdim() == SolidModeUtil.shellDim()) {
            return new DimensionSelectionFilter(physics, feature, SolidModeUtil.shellDimensions(), feature.getEdim());
        }
    	return new com.zentaria.applapi.util.AdjacentSelectionFilter(physics, feature, SolidModeUtil.shellDimensions(), false, feature.getEdim(), SolidModeUtil.shellDim());
    }

	@Override
	public DomainType[] getDomainTypes(int spaceDim,
			ApplMode sme) {
		final DomainType[] domainTypes = super.getDomainTypes(spaceDim, sme);
		// Otherwise the parent's types are returned unchanged.
		if (sme.getSDimMax() - 1 == SolidModeUtil.shellDim()) {
			return SolidModeUtil.shellDomainTypes(domainTypes);
		}
		return domainTypes;
	}


	
	
}
