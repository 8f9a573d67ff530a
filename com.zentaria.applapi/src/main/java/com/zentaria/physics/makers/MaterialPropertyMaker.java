package com.zentaria.physics.makers;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.AssociatedFeature;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * A material property that a feature takes (the fluid's density): a parameter of the property's
 * material name, defined on the feature's selection as the feature's parameter. The property group
 * and whether the material gives the value are kept with it; the framework reads no material's
 * values yet, so the parameter's value (zero unless set) is the property's.
 */
public class MaterialPropertyMaker implements AssociatedFeature {

    private final String matName;

    private final String group;

    private final boolean fromMaterial;

    public MaterialPropertyMaker(String matName, String group, boolean fromMaterial) {
        this.matName = matName;
        this.group = group;
        this.fromMaterial = fromMaterial;
    }

    @Override
    public void registerResources(FeatureSetup setup, ApplMode mode) {
        if (!setup.isDefined(this.matName))
            setup.addParam(this.matName, "0");
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        if (feature != null && feature.hasParam(this.matName))
            model.defineVariable(this.matName, feature, model.variableInfo());
    }
}
