package com.zentaria.applapi;

import com.zentaria.model.applapi.IApplField;

/**
 * The discretization of one field: its parameter is named after the field's ID, its description
 * is the field's.
 */
public class FieldDiscretizationInfo extends CommonDiscretizationInfo {

    private final IApplField field;

    /** Any order up to quintic, with the given default, on a geometry of the given dimension. */
    public FieldDiscretizationInfo(IApplField field, String defaultLevel, int nsdims) {
        this(field, defaultLevel, Levels.valuesUpTo(Levels.QUINTIC));
    }

    public FieldDiscretizationInfo(IApplField field, String defaultLevel, String[] levels) {
        super(defaultLevel, levels);
        this.field = field;
    }

    @Override
    public String getDescription() {
        return this.field.getFieldDescr();
    }

    @Override
    public String getParameterName() {
        return "shape_" + this.field.getApplFieldID();
    }
}
