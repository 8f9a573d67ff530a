/*
 * Holds the default initial value of a species interface's transported quantity, with a unit
 * chosen from the quantity's type when the specs are built.
 */
package com.zentaria.transport.features.defaults;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.TransportProperty;

/**
 * The default values of a species interface's transported quantity: its initial value and its
 * unit.
 */
public class QuantityDefault extends TransportProperty {

    private final PhysicalQuantityID quantityId;

    public QuantityDefault(ApplMode mode, PhysicalQuantityID quantityId) {
        super("QuantityDefaults", "Dependent_variable_defaults", mode);
        this.quantityId = quantityId;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // Concentration gets mol/m^3, surface concentration mol/m^2, and any other ID no unit, so
        // a mass fraction quantity yields a bare "0".
        String unit = this.quantityId == PhysicalQuantityID.CONCENTRATION ? "[mol/m^3]"
                : this.quantityId == PhysicalQuantityID.SURFACECONCENTRATION ? "[mol/m^2]" : "";
        addScalar("initialValue", "Initial_value", "0" + unit);
    }
}
