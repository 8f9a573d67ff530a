package com.zentaria.applapi.util;

import com.zentaria.applapi.variables.Variable;

/**
 * Helpers on the variables the makers constrain.
 */
public final class VariableUtil {

    private VariableUtil() {
    }

    /** The components of the variable, each a scalar variable. */
    public static Variable[] components(Variable variable) {
        return variable.components();
    }
}
