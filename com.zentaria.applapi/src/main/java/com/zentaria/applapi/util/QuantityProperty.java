package com.zentaria.applapi.util;

import com.zentaria.applapi.SubFeature;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.internal.physics.IPhysicalQuantity;

/**
 * A model input of a feature: the feature reads a physical quantity, which the user takes from
 * the model or enters; its parameter is named by the model input prefix and the quantity.
 */
public class QuantityProperty implements SubFeature {

    private final IPhysicalQuantity quantity;

    public QuantityProperty(IPhysicalQuantity quantity) {
        this.quantity = quantity;
    }

    /** The name of the model input's parameter. */
    public String getName() {
        return VariableDB.ApiRes.y.name() + this.quantity.fieldName();
    }

    public IPhysicalQuantity getQuantity() {
        return this.quantity;
    }
}
