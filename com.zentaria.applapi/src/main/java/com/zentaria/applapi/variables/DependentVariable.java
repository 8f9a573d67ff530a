package com.zentaria.applapi.variables;

import com.zentaria.applapi.util.SpaceDim;

/**
 * A dependent variable of an interface as an expression of its components (each in the
 * interface's scope), with its test function for the weak contributions and the name of the
 * field it is (the quantity's field name).
 */
public class DependentVariable extends FieldVariable {

    public DependentVariable(SpaceDim sdim, String[] components) {
        this(sdim, null, components);
    }

    /** The dependent variable of the field of the name. */
    public DependentVariable(SpaceDim sdim, String fieldName, String[] components) {
        super(sdim, fieldName, components);
    }

    /** The name of the field the variable is. */
    public String getFieldName() {
        return this.name;
    }
}
