/*
 * For each species of one transported quantity, defines on the feature's selection a variable
 * bZ_<species> that is the Euclidean magnitude of the species' w components over the coordinates
 * of the mode's selected frame. The quantity is fixed at construction, and nothing is defined when
 * there is no feature.
 */
package com.zentaria.transport.variables.species;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.PostFeature;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.util.MassTransportDB;

/**
 * The results of each species that a feature transports: the magnitude of its total flux
 * (tflux_c, of the components that FieldVariable defines).
 */
public class PostQuantityVariables implements FeatureMaker, VariableMaker, PostFeature {

    /**
     * Picks which dependent variables count as species; getVariableNames gives one name for each
     * species.
     */
    private final PhysicalQuantityID quantityId;

    public PostQuantityVariables(PhysicalQuantityID quantityId) {
        this.quantityId = quantityId;
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        if (feature == null)
            return;
        String[] coords = mode.getSDim(mode.getSelectedFrameType()).getCoordNames();
        for (String species : ApplModeUtil.getVariableNames(mode, this.quantityId)) {
            StringBuilder squares = new StringBuilder();
            // The plus goes only between terms, so with coordinates x and y, species c and scope
            // comp1. the expression becomes sqrt(comp1.w_cx^2+comp1.w_cy^2).
            for (String coord : coords)
                squares.append(squares.length() > 0 ? "+" : "").append(model.getScope()).append(MassTransportDB.Var.w.name())
                        .append('_').append(species).append(coord).append("^2");
            // Each species gets its own description: bZ's description tagged with #species.
            VariableInfo info = model.variableInfo().description(MassTransportDB.Var.bZ.descr() + "#" + species);
            model.addVariable(MassTransportDB.Var.bZ, "_" + species, new Expression("sqrt(" + squares + ")"), feature.selection(),
                    new VariableInfo[] { info });
        }
    }
}
