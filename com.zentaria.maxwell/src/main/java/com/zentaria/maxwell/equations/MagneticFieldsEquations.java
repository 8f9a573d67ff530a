package com.zentaria.maxwell.equations;

import com.zentaria.applapi.ApplMode;

/**
 * The equations of the electric potential without a study: Gauss's law for the displacement field
 * of electrostatics, or where the interface carries currents, stationary current conservation.
 */
public class MagneticFieldsEquations extends MaxwellEquations {

    public MagneticFieldsEquations(ApplMode mode, boolean currents) {
        if (currents) {
            addCurrentConservation(Form.STATIONARY);
        } else {
            addGaussLaw();
        }
    }
}
