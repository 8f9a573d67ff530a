package com.zentaria.transport.features.thinfilm;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.equations.thinfilm.ThinFilmEquations;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.ReDB;

/**
 * The fluid-film properties of a thin-film flow's domains (ReDB.Res.i): the film's thickness, the
 * fluid's viscosity and density, and the reference pressure; on a shell, the film's thickness
 * changes with the wall's displacement.
 */
public class FilmFluidFeature extends TransportFeature {

    private final boolean isShell;

    public FilmFluidFeature(ApplMode mode, Boolean isShell) {
        super(ReDB.Res.i, mode, Type.EXCLUSIVE, DOMAINS);
        this.isShell = isShell;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("h0", "Film_thickness", "1e-6[m]");
        addScalar("mu", "Dynamic_viscosity", "1.8e-5[Pa*s]");
        addScalar("rho", "Density", "1.2[kg/m^3]");
        addScalar("pA", "Reference_pressure", "1[atm]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        if (this.isShell)
            return new String[] { ThinFilmEquations.BALANCE, ThinFilmEquations.VELOCITY, "h=h_0-\\mathbf{n}\\cdot\\mathbf{u}_w" };
        return new String[] { ThinFilmEquations.BALANCE, ThinFilmEquations.VELOCITY };
    }
}
