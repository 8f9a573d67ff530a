package com.zentaria.maxwell.equations;

import com.zentaria.applapi.ApplMode;

/**
 * The equations of magnetic fields without currents: the flux is conserved and the field is the
 * gradient of the magnetic scalar potential.
 */
public class NoCurrentsEquations extends MaxwellEquations {

    public NoCurrentsEquations(ApplMode mode) {
        add("\\nabla\\cdot\\mathbf{B}=0");
        add("\\mathbf{H}=-\\nabla V_m");
    }
}
