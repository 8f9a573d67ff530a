package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;

/**
 * Continuity of the interface's dependent variable and of its normal flux across a pair of
 * boundaries.
 */
public class ContinuityFeature extends TransportFeature {

    public ContinuityFeature(ApplMode mode) {
        super("Continuity", "Continuity", "cont", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        String[] fields = mode.getFieldTags();
        String u = fields.length > 0 ? mode.getFieldName(fields[0]) : "u";
        return new String[] { u + "_u=" + u + "_d", "\\mathbf{n}\\cdot(\\mathbf{N}_u-\\mathbf{N}_d)=0" };
    }
}
