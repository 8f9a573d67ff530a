package com.zentaria.transport.variables.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.MathFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.applmode.TransportVariableMaker;

/**
 * The gradients of the species of one transported quantity (each component and the magnitude), as
 * TransportVariableMaker defines them for every dependent variable.
 */
public class QuantityVariables extends TransportVariableMaker implements FeatureMaker, MathFeature {

    private final PhysicalQuantityID quantityId;

    public QuantityVariables(PhysicalQuantityID quantityId) {
        this.quantityId = quantityId;
    }

    @Override
    protected String[] fieldNames(ApplMode mode) {
        return ApplModeUtil.getVariableNames(mode, this.quantityId);
    }
}
