package com.zentaria.solid.equations.structural;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.internal.StudyFeature;

/**
 * The equation of motion of a structural interface in a study: the balance of the inertial force
 * with the divergence of the stress and the body load; with Rayleigh damping, with the load per
 * unit area of a shell (the body load integrated over the thickness d) and with an initial stress,
 * when asked for.
 */
public class SolidEquations extends EquationSet {

    public SolidEquations(ApplMode mode, StudyFeature study, boolean damped, boolean perArea, boolean prestressed) {
        add(momentum(mode, study, damped, perArea, prestressed));
    }

    /** The equation of motion in the study (stationary, time dependent or in the frequency domain). */
    public static String momentum(ApplMode mode, StudyFeature study, boolean damped, boolean perArea, boolean prestressed) {
        String stress = prestressed ? "\\left(\\mathbf{S}+\\mathbf{S}_0\\right)" : "\\mathbf{S}";
        String load = perArea ? "\\mathbf{F}_Vd" : "\\mathbf{F}_V";
        String analysis = study != null ? study.getOperationID() : firstAnalysis(mode);
        String rhs = "\\nabla\\cdot\\left(\\mathbf{F}" + stress + "\\right)^T+" + load;
        boolean harmonic = ComAnalysisID.Frequency.id().equals(analysis) || ComAnalysisID.Eigenfrequency.id().equals(analysis);
        if (ComAnalysisID.Transient.id().equals(analysis))
            return "\\rho\\frac{\\partial^2\\mathbf{u}}{\\partial t^2}" + (damped ? "+\\alpha_{dM}\\rho\\frac{\\partial\\mathbf{u}}{\\partial t}" : "") + "=" + rhs;
        if (harmonic)
            return "-\\rho\\omega^2\\mathbf{u}" + (damped ? "+i\\omega\\alpha_{dM}\\rho\\mathbf{u}" : "") + "=" + rhs + "e^{i\\phi}";
        return "0=" + rhs;
    }

    private static String firstAnalysis(ApplMode mode) {
        AnalysisID[] analyses = mode.getValidAnalysisTypes();
        return analyses.length > 0 ? analyses[0].id() : null;
    }
}
