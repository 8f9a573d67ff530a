package com.zentaria.applapi.util;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.MathFeature;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The math variable of a resource of a feature: the variable of the resource's name, given by the
 * feature's parameter that the other resource names (withResource).
 */
public class ResMathFeature implements MathFeature {

    private final ResourceDataBase res;
    private ResourceDataBase valueResource;

    public ResMathFeature(ResourceDataBase res) {
        this.res = res;
    }

    /** The resource whose parameter gives the variable's value. */
    public ResMathFeature withResource(ResourceDataBase valueResource) {
        this.valueResource = valueResource;
        return this;
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        String param = this.valueResource != null ? this.valueResource.name() : this.res.name();
        if (feature != null && feature.hasParam(param))
            model.getVariableData().addScalarVariable(feature.scopeDot() + this.res.name(), feature.getString(param),
                    feature.selection(), model.variableInfo().description(this.res.descr()));
    }
}
