package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.transport.util.HeatDB;

/**
 * The helper of the out-of-plane thickness (HeatDB.Var.ah): the thickness is a length, and while
 * the helper is enabled its parameter is described as the thickness of the 2D domains.
 */
public class HeatFeatureSettings extends FeatureHelper {

    private final boolean enabled;

    public HeatFeatureSettings(boolean enabled) {
        super(null);
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void setDefaults(FeatureSetup setup, ApplMode mode) {
        if (this.enabled && setup.isDefined(HeatDB.Var.ah.name()))
            setup.setDescription(HeatDB.Var.ah.name(), HeatDB.Var.ah.descr());
    }
}
