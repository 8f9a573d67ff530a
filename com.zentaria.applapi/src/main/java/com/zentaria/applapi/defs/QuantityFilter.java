package com.zentaria.applapi.defs;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.IPhysicalQuantity;

/**
 * Chooses the physical quantities of an interface that something applies to (the quantities a
 * feature couples, those offered as a structural quantity, ...).
 */
public abstract class QuantityFilter {

    private final ApplMode mode;

    protected QuantityFilter(ApplMode mode) {
        this.mode = mode;
    }

    public ApplMode getApplMode() {
        return this.mode;
    }

    /** Whether the quantity is accepted. */
    public abstract boolean accepts(IPhysicalQuantity quantity);
}
