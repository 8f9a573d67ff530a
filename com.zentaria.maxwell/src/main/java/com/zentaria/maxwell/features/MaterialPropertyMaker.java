package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.handler.FeaturePropertyHandler;

/**
 * A handler of a check-box property of an interface that, while checked, has the named feature
 * take the material property model of the property's name (the linearized resistivity of the
 * current conservation and the conductive shell).
 */
public class MaterialPropertyMaker extends FeaturePropertyHandler {

    public MaterialPropertyMaker(String propName, ApplMode mode, String featureName) {
        super(propName, mode, featureName);
    }
}
