package com.zentaria.transport.b;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;

/**
 * The equations of the transport of species in a porous medium: the transported quantity is stored
 * in the pores, diffuses with the effective diffusivity of the medium and is carried by the Darcy
 * velocity.
 */
public class PorousSpeciesEquations extends EquationSet {

    public PorousSpeciesEquations(ApplMode mode, StudyFeature study, PhysicalQuantityID quantityId) {
        String c = TransportFeature.symbolOf(quantityId);
        add("\\frac{\\partial(\\epsilon_p" + c + "_i)}{\\partial t}+\\nabla\\cdot\\mathbf{J}_i+\\mathbf{u}\\cdot\\nabla " + c + "_i=R_i");
        add("\\mathbf{J}_i=-D_{e,i}\\nabla " + c + "_i,\\quad D_{e,i}=\\frac{\\epsilon_p}{\\tau_F}D_i");
    }
}
