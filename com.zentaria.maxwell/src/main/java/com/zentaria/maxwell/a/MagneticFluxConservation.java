package com.zentaria.maxwell.a;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.features.MaxwellFeature;
import com.zentaria.maxwell.util.MaxwellDB;

/**
 * The domain equation of magnetic fields without currents: the magnetic flux is conserved, and the
 * field is the gradient of the magnetic scalar potential.
 */
public class MagneticFluxConservation extends MaxwellFeature {

    public MagneticFluxConservation(ApplMode mode) {
        super(MaxwellDB.Res.aS, mode, Type.EXCLUSIVE, DOMAINS, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "mur", "1" };
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        defineParameters(model, mode, feature);
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "\\nabla\\cdot\\mathbf{B}=0", "\\mathbf{H}=-\\nabla V_m", "\\mathbf{B}=\\mu_0\\mu_r\\mathbf{H}" };
    }
}
