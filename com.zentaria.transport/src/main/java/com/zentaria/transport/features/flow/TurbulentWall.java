package com.zentaria.transport.features.flow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * A wall of a turbulent flow, resolved by wall functions: no flow through it and the wall shear
 * stress of the logarithmic law.
 */
public class TurbulentWall extends TransportFeature {

    public TurbulentWall(ApplMode mode) {
        super(TransportDB.Res.iK, mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{u}\\cdot\\mathbf{n}=0", "\\mathbf{K}\\mathbf{n}-(\\mathbf{K}\\mathbf{n}\\cdot\\mathbf{n})\\mathbf{n}=-\\rho\\frac{u_\\tau}{u^+}\\mathbf{u}_{tang}" };
    }
}
