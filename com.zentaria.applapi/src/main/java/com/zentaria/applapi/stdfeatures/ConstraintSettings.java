package com.zentaria.applapi.stdfeatures;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.SubFeature;
import com.zentaria.applapi.variables.VariableDB.ApiRes;

/**
 * The settings of a feature that constrains its variables: the constraint method, on all physics
 * symmetrically unless the feature gives another default (individual dependent variables). A
 * feature names it among its registrars or its sub-features.
 */
public class ConstraintSettings implements ResourceRegistrar, SubFeature {

    @Override
    public void defineProperties(FeatureSetup setup, ApplMode mode) {
        setup.addProperty(ApiRes.am.name(), ApiRes.am.descr());
    }

    @Override
    public void defineAllowedValues(FeatureSetup setup, ApplMode mode) {
        setup.setAllowedValues(ApiRes.am.name(), new String[][] { { ApiRes.ap.name(), ApiRes.ao.name() },
                { ApiRes.ap.descr(), ApiRes.ao.descr() } });
    }

    @Override
    public void setDefaults(FeatureSetup setup, ApplMode mode) {
        setup.setDefault(ApiRes.am.name(), ApiRes.ap.name());
    }
}
