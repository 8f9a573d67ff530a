package com.zentaria.transport.equations;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;

/**
 * The equations of heat transfer in a thin conductive shell: conduction along the shell's surfaces
 * through its thickness, with the time derivative, the shell's translational motion and the heat
 * fluxes through its two faces when those are included.
 */
public class ShellEquations extends EquationSet {

    public ShellEquations(ApplMode mode, StudyFeature study, boolean timeDependent, boolean translationalMotion, boolean faceFluxes) {
        StringBuilder heat = new StringBuilder();
        if (timeDependent)
            heat.append("d_s\\rho C_p\\frac{\\partial T}{\\partial t}+");
        if (translationalMotion)
            heat.append("d_s\\rho C_p\\mathbf{u}_{trans}\\cdot\\nabla_tT+");
        heat.append("\\nabla_t\\cdot(-d_sk\\nabla_tT)=d_sQ");
        if (faceFluxes)
            heat.append("+q_u+q_d");
        add(heat.toString());
    }
}
