package com.zentaria.maxwell.features.domains;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.features.MaxwellFeature;
import com.zentaria.maxwell.util.MaxwellDB;

/**
 * The domain equation of electroquasistatics: charge is conserved in a conducting dielectric,
 * where conduction and displacement currents flow together. It takes the place of the
 * electrostatic domain equation (and its name) in the quasistatic interface.
 */
public class ConductiveDomainFeature extends MaxwellFeature {

    public ConductiveDomainFeature(ApplMode mode) {
        super(MaxwellDB.Res.i, mode, Type.EXCLUSIVE, DOMAINS, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "sigma", "0[S/m]", "epsilonr", "1" };
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        defineParameters(model, mode, feature);
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "\\nabla\\cdot\\mathbf{J}=Q_{j,v}", "\\mathbf{J}=\\sigma\\mathbf{E}+\\frac{\\partial\\mathbf{D}}{\\partial t}",
                "\\mathbf{E}=-\\nabla V", "\\mathbf{D}=\\varepsilon_0\\varepsilon_r\\mathbf{E}" };
    }
}
