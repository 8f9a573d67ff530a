package com.zentaria.solid.equations.aco;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.internal.StudyFeature;

/**
 * The governing equations of the acoustics interfaces, as the equation view shows them: in the
 * time domain in a time-dependent study, in the frequency domain otherwise. A suffix (the side of
 * a pair, "1" or "2") is put on the dependent variable.
 */
public final class GoverningEquations {

    private GoverningEquations() {
    }

    /** The pressure acoustics equation: the wave equation, or the Helmholtz equation. */
    public static String pressure(String suffix, StudyFeature study, ApplMode mode) {
        return pressure(suffix, isTimeDependent(study, mode));
    }

    static String pressure(String suffix, boolean timeDependent) {
        String p = suffix != null ? "p_{t," + suffix + "}" : "p_t";
        String flux = "\\nabla\\cdot\\left(-\\frac{1}{\\rho_c}\\left(\\nabla " + p + "-\\mathbf{q}_d\\right)\\right)";
        if (timeDependent)
            return "\\frac{1}{\\rho_cc_c^2}\\frac{\\partial^2" + p + "}{\\partial t^2}+" + flux + "=Q_m";
        return flux + "-\\frac{k_{eq}^2" + p + "}{\\rho_c}=Q_m";
    }

    /** The equation of the velocity potential of sound in a potential mean flow of velocity V. */
    public static String potential(String suffix, StudyFeature study, ApplMode mode) {
        return potential(suffix, isTimeDependent(study, mode));
    }

    static String potential(String suffix, boolean timeDependent) {
        String phi = suffix != null ? "\\phi_{" + suffix + "}" : "\\phi";
        if (timeDependent) {
            String material = "\\frac{\\partial " + phi + "}{\\partial t}+\\mathbf{V}\\cdot\\nabla " + phi;
            return "\\frac{\\rho}{c^2}\\frac{\\partial}{\\partial t}\\left(" + material + "\\right)-\\nabla\\cdot\\left(\\rho\\nabla " + phi
                    + "-\\frac{\\rho}{c^2}\\left(" + material + "\\right)\\mathbf{V}\\right)=0";
        }
        String material = "i\\omega " + phi + "+\\mathbf{V}\\cdot\\nabla " + phi;
        return "i\\omega\\frac{\\rho}{c^2}\\left(" + material + "\\right)-\\nabla\\cdot\\left(\\rho\\nabla " + phi
                + "-\\frac{\\rho}{c^2}\\left(" + material + "\\right)\\mathbf{V}\\right)=0";
    }

    /** Whether the study is time dependent; without a study, whether the interface is first of all a time-dependent one. */
    static boolean isTimeDependent(StudyFeature study, ApplMode mode) {
        if (study != null)
            return ComAnalysisID.Transient.id().equals(study.getOperationID());
        AnalysisID[] analyses = mode.getValidAnalysisTypes();
        return analyses.length > 0 && ComAnalysisID.Transient.equals(analyses[0]);
    }
}
