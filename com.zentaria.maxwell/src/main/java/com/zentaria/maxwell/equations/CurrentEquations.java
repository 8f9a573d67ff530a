package com.zentaria.maxwell.equations;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.StudyFeature;

/**
 * The equations of electric currents in the study: current conservation for the electric
 * potential.
 */
public class CurrentEquations extends MaxwellEquations {

    public CurrentEquations(ApplMode mode, StudyFeature study) {
        addCurrentConservation(formOf(study));
    }
}
