package com.zentaria.solid.equations.display;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The line above a structural feature's equations: the study step they are shown for (none
 * without a study).
 */
public class EquationHeader extends EquationSet {

    public EquationHeader(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
        if (study != null)
            add("\\text{" + study.name() + "}");
    }
}
