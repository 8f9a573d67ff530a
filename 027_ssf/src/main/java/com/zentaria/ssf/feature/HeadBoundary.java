package com.zentaria.ssf.feature;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.bd;
import com.zentaria.applapi.stdfeatures.ab;
import com.zentaria.applapi.v;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.VariableDB.ApiRes;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.util.SsfDB;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.transport.util.TransportDB.Var;
import com.zentaria.util.license.LicenseType;

/**
 * Boundary condition that fixes the head to a given value.
 */
public class HeadBoundary extends ExclusiveTransportFeature implements bd
{

    public HeadBoundary(ApplMode settings)
    {
        super(Res.bZ, settings);

    }

    @Override
    protected bd[] c()
    {


        // The anonymous ab replaces its default b with one selection taken from ApiRes.
        return new bd[]{this, new ab()
        {

            @Override
            public void b(v api, ApplMode settings)
            {
                api.c(ApiRes.am.name(), ApiRes.ao.name());

            }




        }};
    }

    @Override
    public void a(v api, ApplMode settings)
    {
    }

    @Override
    public void b(v api, ApplMode settings)
    {
    }

    @Override
    public void c(v api, ApplMode settings)
    {
    }

    @Override
    public void d(v api, ApplMode settings)
    {
        api.a(Var.bT);
    }

    @Override
    public void e(v api, ApplMode settings)
    {
    }

    @Override
    public void a(Appl2Model model, ApplMode settings, PhysicsFeature feat)
    {

        // H0 is taken as an expression string, not as a number.
        Expression hpExpr =  new Expression(feat.getParamValue("H0").getString());
        Expression hp = model.a(Var.bT,hpExpr , feat.selection() );

        Expression rhow = model.a( Var.ab, feat.selection() );
        Expression rhow_g = model.a( SsfDB.Var.a, feat.selection() );
        Expression C = model.a( Var.fu, feat.selection() );
        // qn = (head - rhow) * C * rhow_g; note that rhow here holds Var.ab and rhow_g holds
        // SsfDB.Var.a, so the names are swapped.
        Expression qn = hp.d( rhow ).e(C).e(rhow_g);
        // The value is applied through Var.ey on the feature's selection.
        model.a(Var.ey, qn, feat.selection() );

    }

    @Override
    public LicenseType[] licenseRequirements()
    {
        return new LicenseType[]{LicenseType.u};
    }
}
