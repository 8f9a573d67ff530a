package com.zentaria.transport.equations;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;

/**
 * The equations of a heat transfer interface: the heat equation with the terms that its settings
 * include (the time derivative, convection, pressure work, viscous heating, the effective properties
 * of a porous medium, blood perfusion, the heat of radiation in a participating medium, the
 * out-of-plane thickness of a 2D model) and Fourier's law, with the boundary equations of surface
 * radiation and thin layers when those are on.
 */
public class HeatEquations extends EquationSet {

    public HeatEquations(ApplMode mode, StudyFeature study, boolean timeDependent, boolean convection, boolean pressureWork,
            boolean viscousHeating, boolean porous, boolean bioheat, boolean surfaceRadiation, boolean participatingMedia,
            boolean outOfPlane, boolean thinLayers) {
        String capacity = porous ? "(\\rho C_p)_{eff}" : "\\rho C_p";
        String thickness = outOfPlane ? "d_z" : "";
        StringBuilder heat = new StringBuilder();
        if (timeDependent)
            heat.append(thickness).append(capacity).append("\\frac{\\partial T}{\\partial t}+");
        if (convection)
            heat.append(thickness).append("\\rho C_p\\mathbf{u}\\cdot\\nabla T+");
        heat.append("\\nabla\\cdot(").append(thickness).append("\\mathbf{q})=").append(thickness).append("Q");
        if (pressureWork)
            heat.append("+").append(thickness).append("\\alpha_pT\\left(\\frac{\\partial p}{\\partial t}+\\mathbf{u}\\cdot\\nabla p\\right)");
        if (viscousHeating)
            heat.append("+").append(thickness).append("\\tau:\\nabla\\mathbf{u}");
        if (bioheat)
            heat.append("+").append(thickness).append("\\rho_bC_b\\omega_b(T_b-T)");
        if (participatingMedia)
            heat.append("+").append(thickness).append("Q_r");
        add(heat.toString());
        add(porous ? "\\mathbf{q}=-k_{eff}\\nabla T" : "\\mathbf{q}=-k\\nabla T");
        if (surfaceRadiation)
            add("-\\mathbf{n}\\cdot\\mathbf{q}=\\varepsilon(G-e_b(T))");
        if (thinLayers)
            add("-\\mathbf{n}_d\\cdot\\mathbf{q}_d=-\\frac{k_s}{d_s}(T_u-T_d)");
    }
}
