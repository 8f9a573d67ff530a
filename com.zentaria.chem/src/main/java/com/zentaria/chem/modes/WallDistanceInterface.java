/*
 * Mode factory with suffix "wd" and a single field of PhysicalQuantityID.RECIPROCALLENGTH. It
 * pairs DomainReactionFeatures for features with DefaultVariables for properties and uses
 * StandardPlotDefaults for post info.
 */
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

public class WallDistanceInterface extends ApplModeFactory {

    protected FeatureFactory createFeatureMaker(ApplMode applMode) {
        return new DomainReactionFeatures();
    }

    protected PropertyMaker createVariableMaker(ApplMode applMode) {
        return new DefaultVariables();
    }

    protected String getSuffix() {
        return "wd";
    }

    protected IApplField[] createFields(ApplMode applMode) {
        return new ApplField[]{new ApplField(applMode.getModelApplMode(), PhysicalQuantityID.RECIPROCALLENGTH)};
    }

    protected PostInfoMaker createPostInfoMaker(ApplMode applMode) {
        return new StandardPlotDefaults();
    }

    /**
     * The dimension count is read from applMode.getNSDims() on each call, so it follows the mode
     * passed in.
     */
    protected int getSDimCount(ApplMode applMode) {
        return applMode.getNSDims();
    }
}
