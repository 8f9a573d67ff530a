/*
 * Sets a feature setup's default for the mode's pressure quantity to the model mode's
 * identifierDot() prefix followed by the name of AcoDB.Var.aW. The helper is enabled for every
 * mode.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.solid.util.AcoDB;

/**
 * The helper of the transient aeroacoustics with flow: the features' pressure inputs default to
 * the interface's acoustic pressure.
 */
public class AcousticPressureHandler extends FeatureHelper {

    public AcousticPressureHandler(ApplMode mode) {
        super(mode);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void setDefaults(FeatureSetup setup, ApplMode mode) {
        String pressure = ApplModeUtil.getQuantityName(mode, PhysicalQuantityID.PRESSURE, new String[0]);
        // The default is set only when the setup defines this quantity name; otherwise the setup
        // is left unchanged.
        if (setup.isDefined(pressure))
            setup.setDefault(pressure, mode.getModelApplMode().identifierDot() + AcoDB.Var.aW.name());
    }
}
