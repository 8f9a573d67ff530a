/*
 * Declares the exclusive domain feature for the fluid, with density and viscosity inputs. Its
 * three equations are the momentum balance, the viscous stress K that boundary features refer to,
 * and mass conservation.
 */
package com.zentaria.transport.features.flow.common;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * The fluid of a reacting flow: the Navier-Stokes equations for its density and viscosity.
 */
public class FluidPropertiesFeature extends TransportFeature {

    public FluidPropertiesFeature(ApplMode mode) {
        this(TransportDB.Res.ec, mode);
    }

    /**
     * Subclasses pass their own resource entry; the public constructor uses ec.
     */
    protected FluidPropertiesFeature(ResourceDataBase res, ApplMode mode) {
        super(res, mode, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("rho", "Density", "1000[kg/m^3]");
        addScalar("mu", "Dynamic_viscosity", "1e-3[Pa*s]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // LaminarFlowProperties keeps these equations, while TurbulentFlowProperties overrides
        // them to add the turbulent viscosity mu_T to mu in K.
        return new String[] { "\\rho\\frac{\\partial\\mathbf{u}}{\\partial t}+\\rho(\\mathbf{u}\\cdot\\nabla)\\mathbf{u}=\\nabla\\cdot[-p\\mathbf{I}+\\mathbf{K}]+\\mathbf{F}", "\\mathbf{K}=\\mu(\\nabla\\mathbf{u}+(\\nabla\\mathbf{u})^T)", "\\rho\\nabla\\cdot\\mathbf{u}=0" };
    }
}
