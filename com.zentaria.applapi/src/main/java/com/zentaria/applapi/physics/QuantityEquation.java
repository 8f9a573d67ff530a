package com.zentaria.applapi.physics;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.EquationContributor;
import com.zentaria.applapi.SubFeature;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The equation of a quantity on a feature: where the feature gives the quantity's dependent
 * variable a value (a parameter of the variable's name), the variable is constrained to it on the
 * feature's selection.
 */
public class QuantityEquation implements EquationContributor, SubFeature {

    private final PhysicalQuantityID quantity;

    public QuantityEquation(PhysicalQuantityID quantity, ApplMode mode) {
        this.quantity = quantity;
    }

    @Override
    public void defineConstraints(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        for (String name : ApplModeUtil.getVariableNames(mode, this.quantity))
            if (feature.hasParam(name))
                model.addConstraint(new Expression(feature.getString(name)).minus(model.getScope() + name), feature.selection(),
                        model.variableInfo());
    }
}
