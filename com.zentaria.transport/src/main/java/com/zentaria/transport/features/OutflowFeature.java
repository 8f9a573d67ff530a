package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.util.HeatDB;

/**
 * An outflow boundary: the heat leaves by convection only, with no conductive flux.
 */
public class OutflowFeature extends TransportFeature {

    public OutflowFeature(ApplMode mode) {
        super(HeatDB.Res.cR, mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot(-k\\nabla T)=0" };
    }
}
