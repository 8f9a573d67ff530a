/*
 * Defines, for each species of the quantity and each spatial coordinate, a total-flux component
 * w_<species><coord>: the diffusive component G_<species><coord> plus the velocity's component
 * times the species. The G components are the ones SpeciesVariables adds. SpeciesEquation reads
 * these w components back into the weak form, so all three must build names from the same suffix
 * of "_", species and coordinate.
 */
package com.zentaria.transport.common.mass;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.EquationContributor;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.util.MassTransportDB;

/**
 * The total flux of each species of the quantity on a transport feature, a vector named with the
 * species (tflux_c): its diffusive flux (dflux_c) and what the velocity field carries, u c.
 */
public class SpeciesFluxFeature implements EquationContributor, VariableDefiner, ResourceRegistrar {

    private final PhysicalQuantityID quantityId;

    public SpeciesFluxFeature(PhysicalQuantityID quantityId) {
        this.quantityId = quantityId;
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        if (feature == null)
            return;
        String[] coords = model.getSDim().getCoordNames();
        for (String species : ApplModeUtil.getVariableNames(mode, this.quantityId)) {
            // One description per species, shared by all of its components; the species follows
            // the "#" so each component's label names it.
            VariableInfo info = model.variableInfo().description(MassTransportDB.Var.w.descr() + "#" + species);
            // The index i picks both the coordinate name and the velocity's row. For coordinates
            // x, y and species c, this adds w_cx = G_cx + u(0,0)*c and w_cy = G_cy + u(1,0)*c,
            // with c carrying the model's scope prefix.
            for (int i = 0; i < coords.length; i++) {
                Expression flux = model.suffixedVariable(MassTransportDB.Var.G, "_" + species + coords[i], feature.selection());
                Expression velocity = model.variable(MassTransportDB.Var.VELOCITY, feature.selection()).component(i, 0);
                model.addVariable(MassTransportDB.Var.w, "_" + species + coords[i],
                        flux.plus(velocity.times(model.getScope() + species)), feature.selection(), new VariableInfo[] { info });
            }
        }
    }
}
