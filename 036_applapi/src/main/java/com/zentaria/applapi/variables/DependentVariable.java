package com.zentaria.applapi.variables;

import com.zentaria.applapi.util.SpaceDim;

/**
 * A dependent variable of an interface as an expression of its components (each in the
 * interface's scope), with its test function for the weak contributions.
 */
public class DependentVariable extends Expression {

    public DependentVariable(SpaceDim sdim, String[] components) {
        super(sdim, null, components);
    }
}
