/*
 * Boundary feature keyed by Res.ft that registers one input, Var.bY, and at model build defines
 * Var.ey from it on the feature's selection. Unlike HeadBoundary, it uses plain constraint
 * settings and no Var.ab term. Only defineProperties and defineVariables do work, and the feature
 * needs the SUBSURFACE_FLOW license.
 */
package com.zentaria.ssf.feature;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.stdfeatures.ConstraintSettings;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.util.SsfDB;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.transport.util.TransportDB.Var;
import com.zentaria.util.license.LicenseType;

public class PressureHeadBoundary extends ExclusiveTransportFeature implements ResourceRegistrar
{

    public PressureHeadBoundary(ApplMode settings)
    {
        super(Res.ft, settings);

    }

    @Override
    protected ResourceRegistrar[] getRegistrars()
    {
        // The constraint settings keep their own defaults here, because the instance is not
        // subclassed.
        return new ResourceRegistrar[]{this, new ConstraintSettings()};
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
        api.addVariable(Var.bY);
    }

    @Override
    public void defineAllowedValues(FeatureSetup api, ApplMode settings)
    {
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode settings, PhysicsFeature feat)
    {

        // The pressure head is taken as an expression string, not as a number.
        Expression hpExpr =  new Expression(feat.getParamValue(Var.bY.name()).getString());
        Expression hp = model.defineVariable(Var.bY, hpExpr, feat.selection());
        Expression rhow_g = model.variable(SsfDB.Var.a, feat.selection());
        // Var.ey is a plain product: Var.bY = 2, Var.fu = 3 and rhow_g = 4 give 2 × 3 × 4 = 24.
        Expression qn = hp.times(model.variable(Var.fu, feat.selection())).times(rhow_g);
        model.defineVariable(Var.ey, qn, feat.selection());

    }

    @Override
    public LicenseType[] licenseRequirements()
    {
        return new LicenseType[]{LicenseType.SUBSURFACE_FLOW};
    }

}
