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
        return balance(mode, study, "\\rho", "\\mathbf{u}", damped, "\\nabla\\cdot\\left(\\mathbf{F}" + stress + "\\right)^T+" + load);
    }

    /**
     * The balance of the inertial force (the mass, its symbol, times the acceleration of the field)
     * with the right-hand side, in the form of the study: none in a stationary study, the second
     * time derivative in a time-dependent one, -omega^2 in the frequency domain (with a phase on the
     * right-hand side); with mass damping when asked for.
     */
    public static String balance(ApplMode mode, StudyFeature study, String mass, String field, boolean damped, String rhs) {
        String analysis = study != null ? study.getOperationID() : firstAnalysis(mode);
        boolean harmonic = ComAnalysisID.Frequency.id().equals(analysis) || ComAnalysisID.Eigenfrequency.id().equals(analysis);
        if (ComAnalysisID.Transient.id().equals(analysis))
            return mass + "\\frac{\\partial^2" + field + "}{\\partial t^2}" + (damped ? "+\\alpha_{dM}" + mass + "\\frac{\\partial" + field + "}{\\partial t}" : "") + "=" + rhs;
        if (harmonic)
            return "-" + mass + "\\omega^2" + field + (damped ? "+i\\omega\\alpha_{dM}" + mass + field : "") + "=" + rhs + "e^{i\\phi}";
        return "0=" + rhs;
    }

    private static String firstAnalysis(ApplMode mode) {
        AnalysisID[] analyses = mode.getValidAnalysisTypes();
        return analyses.length > 0 ? analyses[0].id() : null;
    }
}
