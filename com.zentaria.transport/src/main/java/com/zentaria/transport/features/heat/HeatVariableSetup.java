package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * The helper of the heat transfer features: a feature's temperature model input (minput_T) reads
 * the interface's temperature by default, so the material properties that depend on temperature
 * follow the solution of the interface.
 */
public class HeatVariableSetup extends FeatureHelper {

    public HeatVariableSetup(ApplMode mode) {
        super(mode);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void setDefaults(FeatureSetup setup, ApplMode mode) {
        String input = VariableDB.ApiRes.y.name() + PhysicalQuantityID.TEMPERATURE.fieldName();
        if (!setup.isDefined(input))
            return;
        String[] names = ApplModeUtil.getVariableNames(mode, PhysicalQuantityID.TEMPERATURE);
        if (names.length > 0)
            setup.setDefault(input, names[0]);
    }
}
