package com.zentaria.maxwell.equations;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * The equations of magnetic fields in the study: Ampere's law for the given potential.
 */
public class PotentialEquations extends MaxwellEquations {

    public PotentialEquations(ApplMode mode, StudyFeature study, PhysicalQuantityID quantity) {
        addAmperesLaw(formOf(study), quantity == PhysicalQuantityID.MAGNETICVECTORPOTENTIAL ? "\\mathbf{A}" : "V_m");
    }
}
