package com.zentaria.solid.util;

import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.variables.Expression;

/**
 * Expressions the structural interfaces name before they define variables of them.
 */
public final class SolidExprUtil {

    private SolidExprUtil() {
    }

    /**
     * The value as the expression of the name in the scope: the value's entries, of its size and
     * with its indices' frames, named by the name (the position X, the displacement u); what
     * is built of it repeats the value.
     */
    public static Expression named(String name, Expression value, VariableScope scope) {
        Expression named = new Expression(value.getFrames(), scope, name, value.getSize());
        String[] values = value.getValues();
        for (int i = 0; i < values.length; i++)
            named.entry(index(value.getSize(), i)).set(values[i]);
        return named;
    }

    /** The index of each dimension of the flat (row by row) position among entries of the size. */
    static int[] index(int[] dims, int flat) {
        int[] index = new int[dims.length];
        for (int k = dims.length - 1; k >= 0; k--) {
            index[k] = flat % dims[k];
            flat /= dims[k];
        }
        return index;
    }
}
