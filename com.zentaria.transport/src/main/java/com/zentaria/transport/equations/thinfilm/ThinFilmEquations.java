package com.zentaria.transport.equations.thinfilm;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;

/**
 * The equations of a thin-film flow (the Reynolds equation): the mass balance of the film, whose
 * mean velocity follows from the tangential gradient of the film pressure.
 */
public class ThinFilmEquations extends EquationSet {

    public ThinFilmEquations(StudyFeature study, ApplMode mode) {
        add(BALANCE);
        add(VELOCITY);
    }

    /** The film's mass balance. */
    public static final String BALANCE = "\\frac{\\partial}{\\partial t}(\\rho h)+\\nabla_t\\cdot(\\rho h\\mathbf{v}_{av})=0";

    /** The film's mean velocity. */
    public static final String VELOCITY = "\\mathbf{v}_{av}=-\\frac{h^2}{12\\mu}\\nabla_tp_f";
}
