/*
 * Defines a point heat source that contributes on points. Its single input Qp, in watts and zero
 * by default, is displayed as a Dirac delta at the point.
 */
package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A heat source at points.
 */
public class PointSourceFeature extends TransportFeature {

    public PointSourceFeature(ApplMode mode) {
        super("PointHeatSource", "Point_heat_source", "phs", mode, Type.CONTRIBUTING, POINTS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("Qp", "Point_heat_source", "0[W]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // The delta makes Qp a total power at the point rather than a density.
        return new String[] { "Q=Q_p\\delta(\\mathbf{x}-\\mathbf{x}_p)" };
    }
}
