package com.zentaria.transport.equations;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;

/**
 * The level set equation of a two-phase flow: the level set function carried by the flow and kept
 * smooth across the interface; written in conservative form where asked for, with the
 * reinitialization where asked for.
 */
public class LevelSetEquations extends EquationSet {

    public LevelSetEquations(ApplMode mode, StudyFeature study, boolean conservative) {
        this(mode, study, conservative, false);
    }

    public LevelSetEquations(ApplMode mode, StudyFeature study, boolean conservative, boolean reinitialization) {
        add(conservative ? "\\frac{\\partial\\phi}{\\partial t}+\\nabla\\cdot(\\mathbf{u}\\phi)=\\gamma\\nabla\\cdot(\\epsilon_{ls}\\nabla\\phi-\\phi(1-\\phi)\\frac{\\nabla\\phi}{|\\nabla\\phi|})"
                : "\\frac{\\partial\\phi}{\\partial t}+\\mathbf{u}\\cdot\\nabla\\phi=\\gamma\\nabla\\cdot(\\epsilon_{ls}\\nabla\\phi-\\phi(1-\\phi)\\frac{\\nabla\\phi}{|\\nabla\\phi|})");
        if (reinitialization)
            add("\\phi(t_0)=\\frac{1}{1+e^{-d/\\epsilon_{ls}}}");
    }
}
