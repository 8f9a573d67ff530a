package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A source in points, for the given quantity: a point current source of the electric potential, a
 * point current (out of the plane of a 2D geometry) of the magnetic vector potential.
 */
public class PointSource extends MaxwellFeature {

    private final PhysicalQuantityID quantity;

    public PointSource(ApplMode mode, PhysicalQuantityID quantity) {
        super("PointSource", "Point_source", "ps", mode, Type.CONTRIBUTING, POINTS, false);
        this.quantity = quantity;
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return this.quantity == PhysicalQuantityID.MAGNETICVECTORPOTENTIAL ? new String[] { "I0", "0[A]" } : new String[] { "Qjp", "0[A]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        if (this.quantity == PhysicalQuantityID.MAGNETICVECTORPOTENTIAL)
            return new String[] { "\\mathbf{J}_e=I_0\\,\\delta\\,\\mathbf{e}_z" };
        return new String[] { "\\nabla\\cdot" + flux(mode) + "=Q_{j,p}\\,\\delta" };
    }
}
