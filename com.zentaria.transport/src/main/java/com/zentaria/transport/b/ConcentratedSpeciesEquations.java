package com.zentaria.transport.b;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;

/**
 * The equations of the transport of concentrated species: the mass fractions of a mixture, with the
 * diffusive flux of the chosen model (Maxwell-Stefan where asked for, else mixture-averaged), and
 * convection, thermal diffusion and migration in an electric field where those are included.
 */
public class ConcentratedSpeciesEquations extends EquationSet {

    public ConcentratedSpeciesEquations(ApplMode mode, StudyFeature study, boolean maxwellStefan, boolean convection, boolean thermalDiffusion,
            boolean migration) {
        add("\\rho\\frac{\\partial\\omega_i}{\\partial t}+\\nabla\\cdot\\mathbf{j}_i" + (convection ? "+\\rho(\\mathbf{u}\\cdot\\nabla)\\omega_i" : "") + "=R_i");
        StringBuilder flux = new StringBuilder(maxwellStefan ? "\\mathbf{j}_i=-\\rho\\omega_i\\sum_k\\tilde{D}_{ik}\\mathbf{d}_k"
                : "\\mathbf{j}_i=-\\rho D_i^m\\nabla\\omega_i");
        if (thermalDiffusion)
            flux.append("-D_i^T\\frac{\\nabla T}{T}");
        if (migration)
            flux.append("+\\rho\\omega_iz_iu_{m,i}F\\nabla V");
        add(flux.toString());
        add("\\sum_i\\omega_i=1");
    }
}
