package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * A prescribed surface concentration on the edges of reacting surfaces; it adds its variables to
 * the model where it is.
 */
public class VariableBoundaryFeature extends TransportFeature {

    public VariableBoundaryFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("SurfaceConcentration", "Surface_concentration", "sconc", mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("cs0", "Surface_concentration", "0[mol/m^2]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { symbol() + "=" + symbol() + "_0" };
    }

    /** The variable makers of the feature's node: those of the species feature, unless a subclass names others. */
    public VariableMaker[] createVariableMakers(PhysicsFeature feature, ApplMode mode) {
        return createVariables(feature, mode);
    }
}
