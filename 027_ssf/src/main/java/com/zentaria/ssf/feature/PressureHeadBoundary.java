package com.zentaria.ssf.feature;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.bd;
import com.zentaria.applapi.stdfeatures.ab;
import com.zentaria.applapi.v;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.util.SsfDB;
import com.zentaria.transport.util.TransportDB.Res;
import com.zentaria.transport.util.TransportDB.Var;
import com.zentaria.util.license.LicenseType;

/**
 * Boundary condition that fixes the pressure head.
 */
public class PressureHeadBoundary extends ExclusiveTransportFeature implements bd
{

    public PressureHeadBoundary(ApplMode settings)
    {
        super(Res.ft, settings);

    }

    @Override
    protected bd[] c()
    {
        return new bd[]{this, new ab()};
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
        api.a(Var.bY);
    }

    @Override
    public void e(v api, ApplMode settings)
    {
    }

    @Override
    public void a(Appl2Model model, ApplMode settings, PhysicsFeature feat)
    {

        // Hp0 is taken as an expression string, not as a number.
        Expression hpExpr =  new Expression(feat.getParamValue("Hp0").getString());
        Expression hp = model.a(Var.bY,hpExpr , feat.selection() );
        Expression rhow_g = model.a( SsfDB.Var.a, feat.selection() );
        // qn = Hp * C * rhow_g, with no offset, unlike HeadBoundary.
        Expression qn = hp.e(model.a( Var.fu, feat.selection() )).e(rhow_g);
        model.a(Var.ey, qn, feat.selection() );

    }

    @Override
    public LicenseType[] licenseRequirements()
    {
        return new LicenseType[]{LicenseType.u};
    }

}
