/*
 * Registers a physical quantity on a feature, then sets the default value table of the parameter
 * named by that quantity's QuantityVariable. defineProperties adds the quantity, and setDefaults
 * later looks up the matching spec and gives it the defaults.
 */
package com.zentaria.applapi.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.variables.QuantityVariable;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.param.ParamSpec;

/**
 * A setting of a feature that gives the value of a physical quantity: the quantity's parameter,
 * with its default.
 */
public class QuantityValueSetting implements ResourceRegistrar {

    private final PhysicalQuantityID quantity;
    private final String[][] defaults;

    public QuantityValueSetting(PhysicalQuantityID quantity, String[][] defaults) {
        this.quantity = quantity;
        this.defaults = defaults;
    }

    @Override
    public void defineProperties(FeatureSetup setup, ApplMode mode) {
        setup.addQuantity(this.quantity);
    }

    @Override
    public void setDefaults(FeatureSetup setup, ApplMode mode) {
        // The spec is found only when the setup holds a parameter of that name; when it does not,
        // the defaults are dropped without an error.
        ParamSpec spec = setup.getSpec(new QuantityVariable(this.quantity).name());
        if (spec != null)
            spec.setDefault(this.defaults);
    }
}
