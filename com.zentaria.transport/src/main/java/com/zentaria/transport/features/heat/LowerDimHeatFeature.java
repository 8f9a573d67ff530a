package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.transport.features.TransportFeature;

/**
 * A heat source on entities of a given dimension below the domains' (boundaries, edges or points):
 * the named source variable, 0 by default, enters the heat balance there, as a flux into the
 * domains on boundaries and as a concentrated source on edges and points.
 */
public class LowerDimHeatFeature extends TransportFeature {

    private final VariableDataBase source;
    private final int edim;

    public LowerDimHeatFeature(ApplMode mode, ResourceDataBase res, VariableDataBase source, int edim) {
        super(res, mode, Type.CONTRIBUTING, BOUNDARIES);
        this.source = source;
        this.edim = edim;
    }

    /** The feature applies on the entities of its dimension only. */
    @Override
    public int[] getAllowedEDims(IApplMode applMode, int sdim) {
        return isEnabled() ? new int[] { this.edim } : new int[0];
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar(this.source.name(), this.source.descr(), "0[" + this.source.unit() + "]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        if (this.edim == mode.getSDimMax() - 1)
            return new String[] { "-\\mathbf{n}\\cdot\\mathbf{q}=" + this.source.symbol() };
        return new String[] { "Q=" + this.source.symbol() + "\\delta_{" + (this.edim == 0 ? "point" : "edge") + "}" };
    }
}
