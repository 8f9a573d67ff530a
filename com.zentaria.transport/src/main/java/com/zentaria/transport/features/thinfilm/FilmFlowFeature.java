package com.zentaria.transport.features.thinfilm;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A flow through the film's border: the mass flow per length that enters the film.
 */
public class FilmFlowFeature extends TransportFeature {

    public FilmFlowFeature(ApplMode mode) {
        super("Border_flow", "Border_flow", "bflow", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("M0", "Inward_mass_flow", "0[kg/(m*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot(\\rho h\\mathbf{v}_{av})=M_0" };
    }
}
