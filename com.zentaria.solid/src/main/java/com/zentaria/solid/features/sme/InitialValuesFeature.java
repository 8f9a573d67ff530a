package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.IApplMode;

/**
 * The initial values of the displacement and the velocity where the material model of the given
 * name applies, which it requires.
 */
public class InitialValuesFeature extends InitialValues {

    private final String materialModel;

    public InitialValuesFeature(ApplMode mode, String materialModel) {
        super(mode);
        this.materialModel = materialModel;
    }

    @Override
    public String[] getRequiredFeatures(IApplMode mode, int edim) {
        return new String[] { this.materialModel };
    }
}
