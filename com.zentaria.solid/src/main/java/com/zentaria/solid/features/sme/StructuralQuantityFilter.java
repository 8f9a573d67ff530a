package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.defs.QuantityFilter;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * The quantities of a structural interface: its displacement, the displacement of a shell's
 * director and the rotations of its sections.
 */
public class StructuralQuantityFilter extends QuantityFilter {

    public StructuralQuantityFilter(ApplMode mode) {
        super(mode);
    }

    @Override
    public boolean accepts(IPhysicalQuantity quantity) {
        return quantity.hasSameID(PhysicalQuantityID.DISPLACEMENT) || quantity.hasSameID(PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT)
                || quantity.hasSameID(PhysicalQuantityID.PLANEANGLE);
    }
}
