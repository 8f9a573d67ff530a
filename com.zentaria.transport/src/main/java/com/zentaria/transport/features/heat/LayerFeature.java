package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.physics.features.ParameterFeature;
import com.zentaria.util.license.LicenseType;

/**
 * A thin layer of a heat transfer interface: a parameter feature that sets the layer's thickness
 * (a variable of HeatDB) on its selection, where the geometry is of the given type.
 */
public class LayerFeature extends ParameterFeature {

    public LayerFeature(VariableDataBase var, ApplMode mode, FeatureHelper helper, LicenseType[] licenses, SDimType sdim,
            String[] defaults) {
        super(var, mode, helper, licenses, sdim, defaults);
    }
}
