package com.zentaria.maxwell.makers;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.util.MaxwellDB;

/**
 * Defines the variables of electric currents: the electric field and the conduction current
 * density that it drives, the conductivity (sigma, in the interface's scope) times the field, with
 * their norms.
 */
public class ConductionVariableMaker extends ElectricVariableMaker {

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        super.defineVariables(model, mode, feature);
        String[] coords = mode.getSDim(mode.getSelectedFrameType()).getCoordNames();
        String[] values = new String[coords.length];
        for (int i = 0; i < coords.length; i++)
            values[i] = model.getScope() + "sigma*" + model.getScope() + MaxwellDB.Var.Q.name() + coords[i];
        FieldVariables.defineVector(model, MaxwellDB.Var.aJ, coords, values);
    }
}
