package com.zentaria.applapi.helper;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.conditions.PeriodicCondition;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * Makes the dependent variables of an interface periodic on a feature's boundaries: on the
 * destination each equals its value mapped from the source, as the interface's periodic condition
 * constrains them.
 */
public class PeriodicHelper {

    private final PeriodicCondition condition;

    public PeriodicHelper(ApplMode mode) {
        this.condition = new PeriodicCondition(mode);
    }

    /** Adds the periodic constraints of the feature to the model. */
    public void apply(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        this.condition.addContributions(model, mode, feature);
    }
}
