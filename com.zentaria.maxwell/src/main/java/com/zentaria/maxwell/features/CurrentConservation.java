/*
 * Declares the conductivity and relative permittivity, defaulting to 1 S/m and 1, as the domain's
 * parameters. It also defines them as model variables and states the three equations that tie J, E
 * and V together. Its name, description and short name come from a resource entry.
 */
package com.zentaria.maxwell.features;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.util.MaxwellDB;

/**
 * The domain equation of electric currents: the current density, conduction and displacement
 * currents with any external current, is conserved.
 */
public class CurrentConservation extends MaxwellFeature {

    public CurrentConservation(ApplMode mode) {
        super(MaxwellDB.Res.x, mode, Type.EXCLUSIVE, DOMAINS, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        // The entries are name/default pairs. MaxwellFeature reads them two at a time, so an odd
        // trailing entry would be ignored.
        return new String[] { "sigma", "1[S/m]", "epsilonr", "1" };
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        // Each parameter becomes a variable holding the node's value, or its default when no node
        // is given, so the interface's variables can use sigma and epsilonr.
        defineParameters(model, mode, feature);
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "\\nabla\\cdot\\mathbf{J}=Q_{j,v}", "\\mathbf{J}=\\sigma\\mathbf{E}+\\frac{\\partial\\mathbf{D}}{\\partial t}+\\mathbf{J}_e",
                "\\mathbf{E}=-\\nabla V" };
    }
}
