package com.zentaria.maxwell.makers;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * Defines the magnetic variables of an interface that solves for the magnetic vector potential: the
 * magnetic flux density, its curl, with its norm; and where asked, the current density that a
 * changing potential induces in conducting domains (the conductivity sigma in the interface's
 * scope).
 */
public class InductionVariableMaker implements VariableMaker {

    private final boolean inducedCurrents;

    public InductionVariableMaker(boolean inducedCurrents) {
        this.inducedCurrents = inducedCurrents;
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        String[] potential = FieldVariables.components(mode, PhysicalQuantityID.MAGNETICVECTORPOTENTIAL);
        FieldVariables.defineCurl(model, mode, MaxwellDB.Var.l, potential);
        if (this.inducedCurrents && potential.length > 0) {
            String[] coords = mode.getSDim(mode.getSelectedFrameType()).getCoordNames();
            String[] values = new String[coords.length];
            for (int i = 0; i < coords.length; i++) {
                String component = potential.length == coords.length ? potential[i] : i == coords.length - 1 ? potential[0] : null;
                values[i] = component != null ? "-" + model.getScope() + "sigma*d(" + component + ",t)" : "0";
            }
            FieldVariables.defineVector(model, MaxwellDB.Var.aJ, coords, values);
        }
    }
}
