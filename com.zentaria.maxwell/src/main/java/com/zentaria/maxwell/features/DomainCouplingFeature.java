package com.zentaria.maxwell.features;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.util.MaxwellDB;

/**
 * The domain equations of magnetic and electric fields together: Ampere's law for the vector
 * potential and current conservation for the electric potential, coupled through the currents.
 */
public class DomainCouplingFeature extends MaxwellFeature {

    public DomainCouplingFeature(ApplMode mode) {
        super(MaxwellDB.Res.ad, mode, Type.EXCLUSIVE, DOMAINS, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "sigma", "1[S/m]", "mur", "1", "epsilonr", "1" };
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        defineParameters(model, mode, feature);
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "\\nabla\\cdot\\mathbf{J}=Q_{j,v}", "\\nabla\\times\\mathbf{H}=\\mathbf{J}", "\\mathbf{B}=\\nabla\\times\\mathbf{A}",
                "\\mathbf{J}=\\sigma\\mathbf{E}+j\\omega\\mathbf{D}+\\mathbf{J}_e", "\\mathbf{E}=-\\nabla V-j\\omega\\mathbf{A}" };
    }
}
