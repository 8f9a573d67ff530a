package com.zentaria.transport.equations;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;

/**
 * The equations of the transport of ions (Nernst-Planck): diffusion and migration, with convection
 * where included and with electroneutrality where it closes the system; or those of species in a
 * porous medium.
 */
public class SpeciesEquations extends EquationSet {

    /** The equations of species in a porous medium, in the transported quantity's symbol. */
    public SpeciesEquations(ApplMode mode, StudyFeature study, PhysicalQuantityID quantityId) {
        String c = TransportFeature.symbolOf(quantityId);
        add("\\frac{\\partial(\\epsilon_p" + c + "_i)}{\\partial t}+\\nabla\\cdot\\mathbf{J}_i+\\mathbf{u}\\cdot\\nabla " + c + "_i=R_i");
        add("\\mathbf{J}_i=-(D_{D,i}+D_{e,i})\\nabla " + c + "_i");
    }

    public SpeciesEquations(ApplMode mode, StudyFeature study, boolean convection, boolean electroneutrality) {
        add("\\frac{\\partial c_i}{\\partial t}+\\nabla\\cdot\\mathbf{N}_i=R_i");
        add("\\mathbf{N}_i=-D_i\\nabla c_i-z_iu_{m,i}Fc_i\\nabla V" + (convection ? "+c_i\\mathbf{u}" : ""));
        if (electroneutrality)
            add("\\sum_iz_ic_i=0");
    }
}
