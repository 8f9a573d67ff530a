package com.zentaria.maxwell.equations.coupled;

import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.equations.MaxwellEquations;

/**
 * The equations of coupled electric and magnetic parts, each part shown where its flag is set
 * (first the electric part, current conservation with displacement currents; then the magnetic
 * part, Ampere's law), time harmonic or in the time domain.
 */
public class CoupledEquations extends MaxwellEquations {

    public CoupledEquations(ApplMode mode, boolean timeHarmonic, boolean[] parts) {
        Form form = timeHarmonic ? Form.FREQUENCY : Form.TRANSIENT;
        if (parts.length > 0 && parts[0])
            addCurrentConservation(form);
        if (parts.length > 1 && parts[1])
            addAmperesLaw(form, "\\mathbf{A}");
    }
}
