package com.zentaria.transport.common.mass;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.AssociatedFeature;
import com.zentaria.applapi.EquationContributor;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.util.MassTransportDB;

/**
 * The storage of each species of the quantity in the pores: the porosity times the species' change
 * in time, subtracted, times the species' test function, from the weak equation.
 */
public class SpeciesStorageFeature implements AssociatedFeature, EquationContributor {

    private final PhysicalQuantityID quantityId;

    public SpeciesStorageFeature(PhysicalQuantityID quantityId) {
        this.quantityId = quantityId;
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
    }

    @Override
    public void defineEquations(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        Expression porosity = model.variable(MassTransportDB.Var.POROSITY, feature.selection());
        for (String species : ApplModeUtil.getVariableNames(mode, this.quantityId)) {
            String c = model.getScope() + species;
            model.addWeakContribution(porosity.times("d(" + c + ",t)").times("test(" + c + ")").negate(), feature.selection(),
                    new boolean[0]);
        }
    }
}
