package com.zentaria.transport.equations;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;

/**
 * The phase field equations of a two-phase flow (Cahn-Hilliard): the phase field variable carried
 * by the flow and its mixing energy density; with the mixing energy's own time scale where asked
 * for.
 */
public class PhaseFieldEquations extends EquationSet {

    public PhaseFieldEquations(ApplMode mode, StudyFeature study, boolean conservative) {
        this(mode, study, conservative, false);
    }

    public PhaseFieldEquations(ApplMode mode, StudyFeature study, boolean conservative, boolean energyTimeScale) {
        add((conservative ? "\\frac{\\partial\\phi}{\\partial t}+\\nabla\\cdot(\\mathbf{u}\\phi)" : "\\frac{\\partial\\phi}{\\partial t}+\\mathbf{u}\\cdot\\nabla\\phi")
                + "=\\nabla\\cdot\\frac{\\gamma\\lambda}{\\epsilon_{pf}^2}\\nabla\\psi");
        add("\\psi=-\\nabla\\cdot\\epsilon_{pf}^2\\nabla\\phi+(\\phi^2-1)\\phi");
        if (energyTimeScale)
            add("\\gamma=\\chi\\epsilon_{pf}^2");
    }
}
