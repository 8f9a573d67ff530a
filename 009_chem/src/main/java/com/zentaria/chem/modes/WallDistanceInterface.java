package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.util.StandardPlotDefaults;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * Interface "wd" solves a single field with the reciprocal length quantity.
 */
public class WallDistanceInterface extends ApplModeFactory {

    protected FeatureFactory c(ApplMode applMode) {
        return new DomainReactionFeatures();
    }

    protected PropertyMaker b(ApplMode applMode) {
        return new DefaultVariables();
    }

    protected String a() {
        return "wd";
    }

    protected IApplField[] e(ApplMode applMode) {
        return new ApplField[]{new ApplField(applMode.getModelApplMode(), PhysicalQuantityID.RECIPROCALLENGTH)};
    }

    protected PostInfoMaker d(ApplMode applMode) {
        return new StandardPlotDefaults();
    }

    /**
     * Returns the space dimension count taken straight from the mode.
     */
    protected int a(ApplMode applMode) {
        return applMode.getNSDims();
    }
}
