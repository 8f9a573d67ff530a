package com.zentaria.transport.equations;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;

/**
 * The equations of the transport of ions (Nernst-Planck): diffusion and migration, with convection
 * where included and with electroneutrality where it closes the system.
 */
public class SpeciesEquations extends EquationSet {

    public SpeciesEquations(ApplMode mode, StudyFeature study, boolean convection, boolean electroneutrality) {
        add("\\frac{\\partial c_i}{\\partial t}+\\nabla\\cdot\\mathbf{N}_i=R_i");
        add("\\mathbf{N}_i=-D_i\\nabla c_i-z_iu_{m,i}Fc_i\\nabla V" + (convection ? "+c_i\\mathbf{u}" : ""));
        if (electroneutrality)
            add("\\sum_iz_ic_i=0");
    }
}
