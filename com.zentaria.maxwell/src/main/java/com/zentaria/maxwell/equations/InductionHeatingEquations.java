package com.zentaria.maxwell.equations;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.StudyFeature;

/**
 * The equations of magnetic and electric fields in the study: Ampere's law and current
 * conservation, coupled through the currents that the electric potential and the induced field
 * drive.
 */
public class InductionHeatingEquations extends MaxwellEquations {

    public InductionHeatingEquations(ApplMode mode, StudyFeature study) {
        Form form = formOf(study);
        add("\\nabla\\cdot\\mathbf{J}=Q_{j,v}");
        add("\\nabla\\times\\mathbf{H}=\\mathbf{J}");
        add("\\mathbf{B}=\\nabla\\times\\mathbf{A}");
        add("\\mathbf{J}=\\sigma\\mathbf{E}" + displacementCurrent(form) + "+\\mathbf{J}_e");
        add(form == Form.FREQUENCY ? "\\mathbf{E}=-\\nabla V-j\\omega\\mathbf{A}" : form == Form.TRANSIENT ? "\\mathbf{E}=-\\nabla V-\\frac{\\partial\\mathbf{A}}{\\partial t}" : "\\mathbf{E}=-\\nabla V");
    }
}
