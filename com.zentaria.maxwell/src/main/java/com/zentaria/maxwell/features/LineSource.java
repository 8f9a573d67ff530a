package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;

/**
 * A source on edges (on points of a 2D geometry): a line current source, a line charge in
 * electrostatics, a line current in the magnetic interfaces.
 */
public class LineSource extends MaxwellFeature {

    public LineSource(ApplMode mode) {
        super("LineSource", "Line_source", "ls", mode, Type.CONTRIBUTING, EDGES, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        if (solvesForVectorPotential(mode))
            return new String[] { "I0", "0[A]" };
        return carriesCurrent(mode) ? new String[] { "Qjl", "0[A/m]" } : new String[] { "rhol", "0[C/m]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        if (solvesForVectorPotential(mode))
            return new String[] { "\\mathbf{J}_e=I_0\\,\\delta_l\\,\\mathbf{t}" };
        return new String[] { "\\nabla\\cdot" + flux(mode) + "=" + (carriesCurrent(mode) ? "Q_{j,l}" : "\\rho_l") + "\\,\\delta_l" };
    }
}
