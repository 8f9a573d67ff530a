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

    /** The call of the function of the name on the scalar arguments: fn(a,b,...). */
    public static Expression function(String name, Expression[] arguments) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < arguments.length; i++)
            call.append(i > 0 ? "," : "").append(arguments[i].toString());
        return new Expression(call.append(')').toString());
    }

    /**
     * The expression resolved into the strings of its entries: they are strings here already
     * (each operation writes its entries out), so it is the expression itself.
     */
    public static Expression resolve(Expression expr) {
        return expr;
    }
}
