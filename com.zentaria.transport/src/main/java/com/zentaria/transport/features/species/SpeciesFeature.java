package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.MassTransportDB;

/**
 * The transport properties of a species in a porous medium: its diffusion, with the diffusion
 * coefficient that the given variable names, and its convection by the Darcy velocity.
 */
public class SpeciesFeature extends TransportFeature {

    private final VariableDataBase diffusionCoefficient;

    public SpeciesFeature(ApplMode mode, PhysicalQuantityID quantityId, VariableDataBase diffusionCoefficient) {
        super(MassTransportDB.Res.aB, mode, quantityId, Type.EXCLUSIVE, DOMAINS);
        this.diffusionCoefficient = diffusionCoefficient;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar(this.diffusionCoefficient.name(), this.diffusionCoefficient.descr(), "1e-9[" + this.diffusionCoefficient.unit() + "]");
        addScalar("u", "Velocity_field", "0[m/s]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        String c = symbol();
        return new String[] { "\\frac{\\partial(\\epsilon_p" + c + ")}{\\partial t}+\\nabla\\cdot\\mathbf{J}+\\mathbf{u}\\cdot\\nabla " + c + "=R",
                "\\mathbf{J}=-(D_D+D_e)\\nabla " + c + ",\\quad D_e=\\frac{\\epsilon_p}{\\tau_F}" + this.diffusionCoefficient.symbol() };
    }
}
