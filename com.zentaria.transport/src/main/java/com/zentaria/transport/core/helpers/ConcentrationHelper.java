package com.zentaria.transport.core.helpers;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * The helper of a transport interface's features: a feature's model input of a quantity the
 * interface solves for (minput_concentration for the concentrations) reads the interface's
 * dependent variables of that quantity by default, so the properties that depend on it follow the
 * interface's solution.
 */
public class ConcentrationHelper extends FeatureHelper {

    private final PhysicalQuantityID[] quantities;

    public ConcentrationHelper(ApplMode mode, PhysicalQuantityID... quantities) {
        super(mode);
        this.quantities = quantities;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /** The quantities whose model inputs the helper points at the interface's variables. */
    public PhysicalQuantityID[] getQuantities() {
        return this.quantities.clone();
    }

    @Override
    public void setDefaults(FeatureSetup setup, ApplMode mode) {
        for (PhysicalQuantityID quantity : this.quantities) {
            String input = VariableDB.ApiRes.y.name() + quantity.fieldName();
            if (!setup.isDefined(input))
                continue;
            String[] names = ApplModeUtil.getVariableNames(mode, quantity);
            if (names.length == 1)
                setup.setDefault(input, names[0]);
            else if (names.length > 1)
                setup.setDefault(input, names);
        }
    }
}
