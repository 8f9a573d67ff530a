package com.zentaria.transport.equations;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;

/**
 * The equations of the transport of diluted species: diffusion, with convection, migration in an
 * electric field and a porous medium's porosity where those are included.
 */
public class MassTransportEquations extends EquationSet {

    public MassTransportEquations(ApplMode mode, StudyFeature study, boolean convection, boolean migration, boolean porous) {
        String storage = porous ? "\\frac{\\partial(\\epsilon_pc_i)}{\\partial t}" : "\\frac{\\partial c_i}{\\partial t}";
        add(storage + "+\\nabla\\cdot\\mathbf{J}_i" + (convection ? "+\\mathbf{u}\\cdot\\nabla c_i" : "") + "=R_i");
        add("\\mathbf{J}_i=-" + (porous ? "D_{e,i}" : "D_i") + "\\nabla c_i" + (migration ? "-z_iu_{m,i}Fc_i\\nabla V" : ""));
    }
}
