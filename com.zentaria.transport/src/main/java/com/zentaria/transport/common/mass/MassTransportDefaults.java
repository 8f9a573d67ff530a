package com.zentaria.transport.common.mass;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.util.MassTransportDB;

/**
 * The variables of a species transport feature in porous media that follow from its properties: a
 * saturated medium's liquid fraction is its porosity, it has no gas, and its bulk density is the
 * solid's density times the matrix's share of the volume, (1-epsilon_p) rho_s.
 */
public class MassTransportDefaults implements VariableDefiner {

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        if (feature == null)
            return;
        Expression porosity = model.variable(MassTransportDB.Var.POROSITY, feature.selection());
        model.defineVariable(MassTransportDB.Var.LIQUID_FRACTION, porosity, feature.selection(), new Appl2Model.VarAssign[0]);
        model.defineVariable(MassTransportDB.Var.GAS_FRACTION, new Expression("0"), feature.selection(), new Appl2Model.VarAssign[0]);
        model.defineVariable(MassTransportDB.Var.BULK_DENSITY,
                new Expression("1").minus(porosity).times(model.variable(MassTransportDB.Var.SOLID_DENSITY, feature.selection())),
                feature.selection(), new Appl2Model.VarAssign[0]);
    }
}
