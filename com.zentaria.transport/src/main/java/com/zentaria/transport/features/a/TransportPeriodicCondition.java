package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A periodic condition: the interface's dependent variables on the destination boundaries equal
 * those on the source boundaries.
 */
public class TransportPeriodicCondition extends TransportFeature {

    public TransportPeriodicCondition(ApplMode mode) {
        super("PeriodicCondition", "Periodic_condition", "pc", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    /**
     * A feature of a multiphysics interface (true) or of a single one: either way its equations
     * are stated for the interface's dependent variables.
     */
    public TransportPeriodicCondition(ApplMode mode, boolean multiphysics) {
        this(mode);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        String[] fields = mode.getFieldTags();
        String[] equations = new String[fields.length];
        for (int i = 0; i < fields.length; i++)
            equations[i] = mode.getFieldName(fields[i]) + "_{dst}=" + mode.getFieldName(fields[i]) + "_{src}";
        return equations;
    }
}
