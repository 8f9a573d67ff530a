/*
 * Declares the quantity on the feature. Then, for each of its species and each coordinate, it
 * defines the diffusive flux component G_<species><coord> as -D_<species> times the species'
 * derivative along that coordinate. SpeciesFluxFeature adds the velocity term to these components
 * to form the total flux, which SpeciesEquation puts into the weak form. The suffix of "_",
 * species and coordinate must therefore match across the three.
 */
package com.zentaria.transport.common.mass;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.EquationContributor;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.util.MassTransportDB;

/**
 * The variables of each species of the quantity on a transport feature: the species' diffusive
 * flux, a vector named with the species (dflux_c), -D_c times the species' gradient. The quantity's
 * parameter is declared on the feature.
 */
public class SpeciesVariables implements EquationContributor, VariableDefiner, ResourceRegistrar {

    private final PhysicalQuantityID quantityId;

    public SpeciesVariables(PhysicalQuantityID quantityId) {
        this.quantityId = quantityId;
    }

    @Override
    public void registerResources(FeatureSetup setup, ApplMode mode) {
        setup.addQuantity(this.quantityId);
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        // Without a feature there is no selection to define on, so nothing is added.
        if (feature == null)
            return;
        String[] coords = model.getSDim().getCoordNames();
        for (String species : ApplModeUtil.getVariableNames(mode, this.quantityId)) {
            Expression d = model.suffixedVariable(MassTransportDB.Var.DIFFUSION_COEFFICIENT, "_" + species, feature.selection());
            VariableInfo info = model.variableInfo().description(MassTransportDB.Var.G.descr() + "#" + species);
            // For species c with coordinates x, y, this gives G_cx = -D_c*d(c,x) and G_cy =
            // -D_c*d(c,y), with c carrying the model's scope prefix.
            for (String coord : coords)
                model.addVariable(MassTransportDB.Var.G, "_" + species + coord,
                        d.negate().times("d(" + model.getScope() + species + "," + coord + ")"), feature.selection(),
                        new VariableInfo[] { info });
        }
    }
}
