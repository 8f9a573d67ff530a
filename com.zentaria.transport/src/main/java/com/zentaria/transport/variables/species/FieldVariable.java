package com.zentaria.transport.variables.species;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.util.MassTransportDB;

import java.util.Arrays;

/**
 * The total flux of each species that a feature transports, a vector variable of the name table
 * named with the species (tflux_cx): the species' diffusive flux and, where the feature has a
 * velocity field (u, a vector or one value for every direction), the flux it carries, u c.
 */
public class FieldVariable extends AuxiliaryVariable {

    private static final String VELOCITY = "u";

    public FieldVariable(PhysicalQuantityID quantityId, VariableDataBase var) {
        super(var, quantityId);
    }

    @Override
    protected String component(Appl2Model model, PhysicsFeature feature, String species, String coord) {
        String flux = model.getScope() + MassTransportDB.Var.G.name() + "_" + species + coord;
        if (!feature.hasParam(VELOCITY))
            return flux;
        String[] velocity = feature.getStringArray(VELOCITY);
        String[] coords = model.getSDim().getCoordNames();
        int i = velocity.length == 1 ? 0 : Arrays.asList(coords).indexOf(coord);
        return flux + "+(" + velocity[Math.max(i, 0)] + ")*" + model.getScope() + species;
    }
}
