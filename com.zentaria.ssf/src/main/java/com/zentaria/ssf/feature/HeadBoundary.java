/*
 * Boundary feature keyed by Res.bZ that registers one input, Var.bT, and at model build combines
 * it with three other model variables to define Var.ey on the feature's selection. getRegistrars
 * hands the framework both this object and a constraint-settings registrar, so this class's setup
 * hooks and the constraint defaults both run. Of this class's setup hooks only defineProperties
 * does anything. The feature needs the SUBSURFACE_FLOW license.
 */
package com.zentaria.ssf.feature;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.stdfeatures.ConstraintSettings;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.VariableDB.ApiRes;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.util.SsfDB;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.transport.util.TransportDB.Var;
import com.zentaria.util.license.LicenseType;

public class HeadBoundary extends ExclusiveTransportFeature implements ResourceRegistrar
{

    public HeadBoundary(ApplMode settings)
    {
        super(Res.bZ, settings);

    }

    @Override
    protected ResourceRegistrar[] getRegistrars()
    {


        // The anonymous constraint settings replace their default with one value taken from ApiRes.
        return new ResourceRegistrar[]{this, new ConstraintSettings()
        {

            @Override
            public void setDefaults(FeatureSetup api, ApplMode settings)
            {
                api.setDefault(ApiRes.am.name(), ApiRes.ao.name());

            }




        }};
    }

    @Override
    public void defineDependencies(FeatureSetup api, ApplMode settings)
    {
    }

    @Override
    public void setDefaults(FeatureSetup api, ApplMode settings)
    {
    }

    @Override
    public void defineLayout(FeatureSetup api, ApplMode settings)
    {
    }

    @Override
    public void defineProperties(FeatureSetup api, ApplMode settings)
    {
        api.addVariable(Var.bT);
    }

    @Override
    public void defineAllowedValues(FeatureSetup api, ApplMode settings)
    {
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode settings, PhysicsFeature feat)
    {

        // The head is taken as an expression string, not as a number.
        Expression hpExpr =  new Expression(feat.getParamValue(Var.bT.name()).getString());
        // defineVariable returns the defined Var.bT as an Expression, and that result, not the raw
        // parsed string, feeds the product below.
        Expression hp = model.defineVariable(Var.bT, hpExpr, feat.selection());

        Expression rhow = model.variable(Var.ab, feat.selection());
        Expression rhow_g = model.variable(SsfDB.Var.a, feat.selection());
        Expression C = model.variable(Var.fu, feat.selection());
        // Var.ab is subtracted before the multiplications: with hp = 5, rhow = 2, C = 3 and rhow_g
        // = 4 the result is (5 − 2) × 3 × 4 = 36.
        Expression qn = hp.minus(rhow).times(C).times(rhow_g);
        model.defineVariable(Var.ey, qn, feat.selection());

    }

    @Override
    public LicenseType[] licenseRequirements()
    {
        return new LicenseType[]{LicenseType.SUBSURFACE_FLOW};
    }
}
