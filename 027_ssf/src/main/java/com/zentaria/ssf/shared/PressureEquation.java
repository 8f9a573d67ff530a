package com.zentaria.ssf.shared;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationContributor;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.h;
import com.zentaria.applapi.variables.p;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.util.SsfDB;
import com.zentaria.transport.util.TransportDB.Var;

public class PressureEquation implements EquationContributor {

    public PressureEquation() {

    }

    @Override
    public void defineEquations(Appl2Model model, ApplMode settings, PhysicsFeature feat)
    {

        // Builds the pressure equation from the pressure quantity and per-selection coefficients
        // looked up by the feature's selection.
        h p = model.a(PhysicalQuantityID.PRESSURE);
        Expression C = model.a( Var.fu, feat.selection() );
        Expression rhow = model.a( SsfDB.Var.a, feat.selection() );
        Expression S = model.a( Var.V, feat.selection() );
        Expression rhobeta = model.a( Var.fN, feat.selection() );
        Expression alpha = model.a( Var.fL, feat.selection() );
        p dHldt = new p(model.j(), new com.zentaria.applapi.p(model), Var.hl.name(), Var.hl.size());
        // flux0 combines C, S, rhow, rhobeta and alpha into one coefficient and then applies m()
        // to the result.
        Expression flux0 = C.e(S.g(C.e(rhow))
                .c(rhobeta.e(alpha))).m();
        // The flux scales the pressure term by flux0 and adds a storage-like term from C and
        // dHldt.
        Expression flux = flux0.e(p.g( model.j() )).e(p.b())
                .c( C.e( dHldt ).l( p.b().d( model.j() ) ) );
        // The result is registered over the full spatial dimension given by getSDimMax.
        model.a( flux.b( model.j(), settings.getSDimMax() ), feat.selection() );
    }

    @Override
    public void defineConstraints(Appl2Model model, ApplMode settings, PhysicsFeature feat)
    {

    }


}
