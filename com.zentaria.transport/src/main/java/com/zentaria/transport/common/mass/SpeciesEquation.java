package com.zentaria.transport.common.mass;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.EquationContributor;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.util.MassTransportDB;

/**
 * The transport equation of each species of the quantity in weak form (its storage comes from
 * SpeciesStorageFeature): the total flux (tflux_c) times the gradient of the species' test function,
 * and the reaction rate and source (R_c, S_c) times the test function.
 */
public class SpeciesEquation implements EquationContributor {

    private final PhysicalQuantityID quantityId;

    public SpeciesEquation(PhysicalQuantityID quantityId, ApplMode mode) {
        this.quantityId = quantityId;
    }

    @Override
    public void defineEquations(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        String[] coords = model.getSDim().getCoordNames();
        for (String species : ApplModeUtil.getVariableNames(mode, this.quantityId)) {
            String test = "test(" + model.getScope() + species + ")";
            Expression weak = model.suffixedVariable(MassTransportDB.Var.REACTION_RATE, "_" + species, feature.selection())
                    .plus(model.suffixedVariable(MassTransportDB.Var.SOURCE, "_" + species, feature.selection())).times(test);
            for (String coord : coords)
                weak = weak.plus(model.suffixedVariable(MassTransportDB.Var.w, "_" + species + coord, feature.selection())
                        .times("d(" + test + "," + coord + ")"));
            model.addWeakContribution(weak, feature.selection(), new boolean[0]);
        }
    }
}
