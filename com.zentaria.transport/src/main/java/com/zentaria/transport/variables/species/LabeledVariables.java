package com.zentaria.transport.variables.species;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.MathFeature;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The species under their labels: for each species that has a label in the feature's parameter of
 * the labels (one a species, in the order of the dependent variables), the variable of the name
 * table with the label appended (c_O2) is the species' dependent variable.
 */
public class LabeledVariables extends ResourceVariable implements MathFeature {

    private final String labels;

    public LabeledVariables(VariableDataBase var, PhysicalQuantityID quantityId, String labels) {
        super(var, quantityId, var);
        this.labels = labels;
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        if (feature == null || !feature.hasParam(this.labels))
            return;
        String[] labels = feature.getStringArray(this.labels);
        String[] species = species(mode);
        for (int i = 0; i < species.length && i < labels.length; i++) {
            if (labels[i].isEmpty() || labels[i].equals(species[i]))
                continue;
            VariableInfo info = model.variableInfo().description(this.var.descr() + "#" + labels[i]);
            model.addVariable(this.var, "_" + labels[i], new Expression(model.getScope() + species[i]), feature.selection(),
                    new VariableInfo[] { info });
        }
    }
}
