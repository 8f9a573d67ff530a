/*
 * Adds, for each species of one transported quantity, a weak contribution on the feature's
 * selection. The contribution is the negative ah coefficient of the species times the sum, over
 * the coordinates, of each derivative multiplied by its test function. There is one addWeak call
 * for each species, and nothing is added when there is no feature.
 */
package com.zentaria.transport.variables.species;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.util.MassTransportDB;

/**
 * Adds the diffusion of each species of one transported quantity on the feature's selection to the
 * model: the weak form -D_c grad(c).grad(test(c)), with the species' diffusion coefficient.
 */
public class SpeciesFeatureMaker implements FeatureMaker {

    private final PhysicalQuantityID quantityId;
    private final ApplMode mode;

    public SpeciesFeatureMaker(PhysicalQuantityID quantityId, ApplMode mode) {
        this.quantityId = quantityId;
        this.mode = mode;
    }

    @Override
    public void initModel(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        if (feature == null)
            return;
        String scope = model.getScope();
        // Coordinates and species come from the mode given at construction, not from the mode
        // argument, which is not read.
        String[] coords = this.mode.getSDim(this.mode.getSelectedFrameType()).getCoordNames();
        for (String species : ApplModeUtil.getVariableNames(this.mode, this.quantityId)) {
            StringBuilder products = new StringBuilder();
            for (String coord : coords) {
                String derivative = "d(" + scope + species + "," + coord + ")";
                // With coordinates x and y, species c and scope comp1. the weak form reads
                // -comp1.ah_c*(d(comp1.c,x)*test(d(comp1.c,x))+d(comp1.c,y)*test(d(comp1.c,y))).
                products.append(products.length() > 0 ? "+" : "").append(derivative).append("*test(").append(derivative).append(')');
            }
            String weak = "-" + scope + MassTransportDB.Var.ah.name() + "_" + species + "*(" + products + ")";
            model.addWeak(new Expression(weak), feature.selection(), model.variableInfo());
        }
    }
}
