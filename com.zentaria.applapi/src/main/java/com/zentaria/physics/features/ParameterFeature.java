package com.zentaria.physics.features;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.util.license.LicenseType;

/**
 * A feature on the interface's domains that sets one variable of a name table: its parameter, of
 * the variable's name and specification with the given default, defines the variable in the
 * interface's scope on the feature's selection. It may need licences, exist only on geometries of
 * one type, and have a helper that adjusts its parameter.
 */
public class ParameterFeature extends ApplFeature {

    private final VariableDataBase var;
    private final LicenseType[] licenses;
    private final SDimType sdim;
    private final String[] defaults;

    public ParameterFeature(VariableDataBase var, ApplMode mode, String[] defaults) {
        this(var, mode, null, new LicenseType[0], null, defaults);
    }

    public ParameterFeature(VariableDataBase var, ApplMode mode, FeatureHelper helper, LicenseType[] licenses, String[] defaults) {
        this(var, mode, helper, licenses, null, defaults);
    }

    public ParameterFeature(VariableDataBase var, ApplMode mode, FeatureHelper helper, LicenseType[] licenses, SDimType sdim,
            String[] defaults) {
        super(var.name(), var.descr(), var.symbol(), mode);
        this.var = var;
        this.licenses = licenses;
        this.sdim = sdim;
        this.defaults = defaults;
        if (helper != null)
            addHelper(helper);
    }

    @Override
    public LicenseType[] licenseRequirements() {
        return this.licenses;
    }

    @Override
    public boolean isEnabled() {
        return this.sdim == null || getApplMode().getSDimType() == this.sdim;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        ParamSpec spec = addSpec(this.var.name(), this.var.spec());
        spec.setDefault(this.defaults);
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        if (feature != null)
            model.defineVar(this.var, new Expression(feature.getString(this.var.name())), feature.selection());
    }
}
