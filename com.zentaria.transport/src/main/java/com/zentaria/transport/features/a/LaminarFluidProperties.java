package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * The fluid of a laminar flow: the Navier-Stokes equations for its density and viscosity.
 */
public class LaminarFluidProperties extends TransportFeature {

    public LaminarFluidProperties(ApplMode mode) {
        super(TransportDB.Res.bA, mode, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("rho", "Density", "1000[kg/m^3]");
        addScalar("mu", "Dynamic_viscosity", "1e-3[Pa*s]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\rho\\frac{\\partial\\mathbf{u}}{\\partial t}+\\rho(\\mathbf{u}\\cdot\\nabla)\\mathbf{u}=\\nabla\\cdot[-p\\mathbf{I}+\\mathbf{K}]+\\mathbf{F}", "\\mathbf{K}=\\mu(\\nabla\\mathbf{u}+(\\nabla\\mathbf{u})^T)", "\\rho\\nabla\\cdot\\mathbf{u}=0" };
    }

    /** The feature's own solve-for test: it is solved for in every study its interface is. */
    public boolean a(IAnalysisOperation operation, IApplMode mode, ModelEntity entity) {
        return true;
    }
}
