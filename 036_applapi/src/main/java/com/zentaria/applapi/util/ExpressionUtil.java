package com.zentaria.applapi.util;

import com.zentaria.applapi.variables.Expression;

/**
 * Helpers for the expressions a physics interface's makers build.
 */
public final class ExpressionUtil {

    private ExpressionUtil() {
    }

    /** The components of the vector (the entries of the matrix, row by row), each as a scalar. */
    public static Expression[] components(Expression expr) {
        return expr.components();
    }

    /**
     * The expression resolved into the strings of its entries: they are strings here already
     * (each operation writes its entries out), so it is the expression itself.
     */
    public static Expression resolve(Expression expr) {
        return expr;
    }
}
