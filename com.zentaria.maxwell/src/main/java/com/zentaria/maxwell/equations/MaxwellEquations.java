package com.zentaria.maxwell.equations;

import com.zentaria.applapi.EquationSet;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.internal.StudyFeature;

/**
 * The equations of an electromagnetics interface, in the form of the study they are solved in:
 * stationary (also with no study), time dependent, or in the frequency domain.
 */
public abstract class MaxwellEquations extends EquationSet {

    /** The forms of the equations. */
    protected enum Form {
        STATIONARY, TRANSIENT, FREQUENCY
    }

    /** The form of the equations in the study step. */
    protected static Form formOf(StudyFeature study) {
        AnalysisID id = study != null ? AnalysisID.idToOperationID.get(study.getOperationID()) : null;
        if (id != null && id.isSpecialCaseOf(ComAnalysisID.Transient.id()))
            return Form.TRANSIENT;
        if (id != null && (id.isSpecialCaseOf(ComAnalysisID.Frequency.id()) || id.isSpecialCaseOf(ComAnalysisID.Eigenfrequency.id())))
            return Form.FREQUENCY;
        return Form.STATIONARY;
    }

    /** Adds Gauss's law for the displacement field of the electric potential. */
    protected void addGaussLaw() {
        add("\\nabla\\cdot\\mathbf{D}=\\rho_v");
        add("\\mathbf{E}=-\\nabla V");
    }

    /** Adds current conservation for the electric potential, with the currents of the form. */
    protected void addCurrentConservation(Form form) {
        add("\\nabla\\cdot\\mathbf{J}=Q_{j,v}");
        add("\\mathbf{J}=\\sigma\\mathbf{E}" + displacementCurrent(form) + "+\\mathbf{J}_e");
        add("\\mathbf{E}=-\\nabla V");
    }

    /** Adds Ampere's law for the magnetic vector potential, with the induced currents of the form. */
    protected void addAmperesLaw(Form form, String potential) {
        switch (form) {
            case TRANSIENT:
                add("\\sigma\\frac{\\partial" + potential + "}{\\partial t}+\\nabla\\times\\mathbf{H}=\\mathbf{J}_e");
                break;
            case FREQUENCY:
                add("(j\\omega\\sigma-\\omega^2\\varepsilon_0\\varepsilon_r)" + potential + "+\\nabla\\times\\mathbf{H}=\\mathbf{J}_e");
                break;
            default:
                add("\\nabla\\times\\mathbf{H}=\\mathbf{J}_e");
        }
        add("\\mathbf{B}=\\nabla\\times" + potential);
    }

    /** The displacement current of the form, as a term to add. */
    protected static String displacementCurrent(Form form) {
        switch (form) {
            case TRANSIENT:
                return "+\\frac{\\partial\\mathbf{D}}{\\partial t}";
            case FREQUENCY:
                return "+j\\omega\\mathbf{D}";
            default:
                return "";
        }
    }
}
