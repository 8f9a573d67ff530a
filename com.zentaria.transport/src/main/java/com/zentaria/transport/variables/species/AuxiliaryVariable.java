package com.zentaria.transport.variables.species;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.util.MassTransportDB;

/**
 * The diffusive flux of each species that a feature transports, a vector variable of the name
 * table named with the species (dflux_cx): -D_c times the species' gradient, with the species'
 * diffusion coefficient.
 */
public class AuxiliaryVariable extends ResourceVariable {

    public AuxiliaryVariable(VariableDataBase var, PhysicalQuantityID quantityId) {
        super(var, quantityId, var);
    }

    /** The flux's component along the coordinate. */
    protected String component(Appl2Model model, PhysicsFeature feature, String species, String coord) {
        return "-" + model.getScope() + MassTransportDB.Var.ah.name() + "_" + species + "*d(" + model.getScope() + species + "," + coord + ")";
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        if (feature == null)
            return;
        String[] coords = mode.getSDim(mode.getSelectedFrameType()).getCoordNames();
        for (String species : species(mode)) {
            VariableInfo info = model.variableInfo().description(this.var.descr() + "#" + species);
            for (String coord : coords)
                model.addVariable(this.var, "_" + species + coord, new Expression(component(model, feature, species, coord)),
                        feature.selection(), new VariableInfo[] { info });
        }
    }
}
