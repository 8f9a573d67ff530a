package com.zentaria.solid.physics.features;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The constraint of a beam's cross-section in a 2D model: the beam moves in the model's plane, so
 * the displacement out of the plane and the rotations about the in-plane axes are 0 on the
 * feature's entities (where the interface solves for them, as three components).
 */
public class CrossSectionConstraint implements FeatureMaker {

    @Override
    public void addToModel(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        constrain(model, feature, PhysicalQuantityID.DISPLACEMENT, new int[] { 2 });
        constrain(model, feature, PhysicalQuantityID.PLANEANGLE, new int[] { 0, 1 });
    }

    private static void constrain(Appl2Model model, PhysicsFeature feature, PhysicalQuantityID quantity, int[] components) {
        String[] values = model.getDependentVariable(quantity).getValues();
        if (values.length < 3)
            return;
        for (int i : components)
            model.addConstraint(new Expression(values[i]), feature.selection(), VariableInfo.constraint(values[i], feature));
    }
}
