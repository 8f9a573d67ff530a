package com.zentaria.ssf.shared;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationContributor;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.QuantityVariable;
import com.zentaria.applapi.variables.VectorVariable;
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
        QuantityVariable p = model.quantity(PhysicalQuantityID.PRESSURE);
        Expression C = model.variable(Var.fu, feat.selection());
        Expression rhow = model.variable(SsfDB.Var.a, feat.selection());
        Expression S = model.variable(Var.V, feat.selection());
        Expression rhobeta = model.variable(Var.fN, feat.selection());
        Expression alpha = model.variable(Var.fL, feat.selection());
        VectorVariable dHldt = new VectorVariable(model.getSDim(), new VariableScope(model), Var.hl.name(), Var.hl.size());
        // flux0 combines C, S, rhow, rhobeta and alpha into one coefficient and then negates the
        // result.
        Expression flux0 = C.times(S.divide(C.times(rhow))
                .plus(rhobeta.times(alpha))).negate();
        // The flux scales the pressure gradient by flux0, tested with the pressure's test gradient,
        // and adds a storage-like term from C and dHldt, tested with the pressure's test function.
        Expression flux = flux0.times(p.gradient(model.getSDim())).dot(p.gradient(model.getSDim()).test())
                .plus(C.times(dHldt).times(p.test()));
        // The result is registered over the full spatial dimension given by getSDimMax.
        model.addWeak(flux.forDimension(model.getSDim(), settings.getSDimMax()), feat.selection(), model.variableInfo());
    }

    @Override
    public void defineConstraints(Appl2Model model, ApplMode settings, PhysicsFeature feat)
    {

    }


}
