/*
 * Defines the exclusive domain feature for diffusion and convection, named by a MassTransportDB
 * resource. The caller supplies the diffusion-coefficient variable, and its name, description,
 * unit and symbol feed the inputs and the equations.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.MassTransportDB;

/**
 * The transport properties of the species in the domains: diffusion, with the diffusion coefficient
 * that the given variable names, and convection by a velocity field.
 */
public class SpeciesTransport extends TransportFeature {

    /**
     * Gives the name, description and unit of the first input, and the symbol used in the flux
     * equation.
     */
    private final VariableDataBase diffusionCoefficient;

    public SpeciesTransport(ApplMode mode, PhysicalQuantityID quantityId, VariableDataBase diffusionCoefficient) {
        super(MassTransportDB.Res.aB, mode, quantityId, Type.EXCLUSIVE, DOMAINS);
        this.diffusionCoefficient = diffusionCoefficient;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // The default is 1e-9 in the variable's own unit; with a unit of m^2/s it becomes
        // 1e-9[m^2/s].
        addScalar(this.diffusionCoefficient.name(), this.diffusionCoefficient.descr(), "1e-9[" + this.diffusionCoefficient.unit() + "]");
        addScalar("u", "Velocity_field", "0[m/s]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        String d = this.diffusionCoefficient.symbol();
        return new String[] { "\\frac{\\partial " + symbol() + "}{\\partial t}+\\nabla\\cdot\\mathbf{J}+\\mathbf{u}\\cdot\\nabla " + symbol() + "=R",
                "\\mathbf{J}=-" + d + "\\nabla " + symbol() };
    }
}
