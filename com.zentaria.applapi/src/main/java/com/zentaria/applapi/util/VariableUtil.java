package com.zentaria.applapi.util;

import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.Variable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers on the variables and expressions the makers define and constrain.
 */
public final class VariableUtil {

    private VariableUtil() {
    }

    /** The components of the variable, each a scalar variable. */
    public static Variable[] components(Variable variable) {
        return variable.components();
    }

    /**
     * Zeroes, in place, the components of the vector (the rows of the matrix) that lie in the
     * plane of its space (a 2D geometry rotates only about the axis out of its plane); a vector of
     * a space with no direction out of it stands as it is.
     */
    public static void zeroInPlane(Expression vector) {
        SpaceDim space = vector.getSDim();
        if (space != null && space.getType().getOutOfPlaneInd().length > 0)
            zeroRows(vector, space.getType().getInPlaneInd());
    }

    /**
     * Zeroes, in place, the components of the vector (the rows of the matrix) that lie out of
     * the plane of its space (a 2D geometry's displacement has none along z).
     */
    public static void zeroOutOutOfPlane(Expression vector) {
        SpaceDim space = vector.getSDim();
        if (space != null)
            zeroRows(vector, space.getType().getOutOfPlaneInd());
    }

    private static void zeroRows(Expression expr, int[] rows) {
        for (int row : rows)
            if (row < expr.rowCount())
                for (int col = 0; col < expr.columnCount(); col++)
                    expr.entry(row, col).set("0");
    }

    /**
     * The expression of the value, of the size, each index in its frame: every entry the value,
     * or, for a value in braces of as many entries as the size has ({a,b,c}), each its own.
     */
    public static Expression createExpression(String value, SpaceDim[] frames, int[] dims) {
        Expression expr = new Expression(frames, null, "", dims);
        String[] values = expr.getValues();
        List<String> listed = listed(value);
        for (int flat = 0; flat < values.length; flat++) {
            int[] at = new int[dims.length];
            for (int k = dims.length - 1, f = flat; k >= 0; k--) {
                at[k] = f % dims[k];
                f /= dims[k];
            }
            expr.entry(at).set(listed.size() == values.length ? listed.get(flat) : value);
        }
        return expr;
    }

    /** The entries of a value in braces, split at its top-level commas; a value of no braces is one. */
    private static List<String> listed(String value) {
        String v = value.trim();
        if (!v.startsWith("{") || !v.endsWith("}"))
            return Arrays.asList(v);
        List<String> entries = new ArrayList<String>();
        int depth = 0;
        int start = 1;
        for (int i = 1; i < v.length() - 1; i++) {
            char c = v.charAt(i);
            if (c == '(' || c == '{' || c == '[')
                depth++;
            else if (c == ')' || c == '}' || c == ']')
                depth--;
            else if (c == ',' && depth == 0) {
                entries.add(v.substring(start, i).trim());
                start = i + 1;
            }
        }
        entries.add(v.substring(start, v.length() - 1).trim());
        return entries;
    }

    /**
     * The entries of the expression as a coefficient of the model takes them: one value for each
     * combination of the indices not grouped (row by row), each the values along the grouped
     * indices (the last ones) in braces ({a,b}), or the entry itself where no index is grouped.
     * The gamma of a coefficient form PDE groups its last index (a flux vector per field), its c
     * the last two.
     */
    public static String[] toValueArray(Expression expr, int[] grouped) {
        int[] dims = expr.getSize();
        String[] values = expr.getValues();
        int inner = 1;
        for (int g : grouped)
            inner *= dims[g];
        if (grouped.length == 0)
            return values;
        String[] result = new String[values.length / inner];
        for (int i = 0; i < result.length; i++)
            result[i] = "{" + String.join(",", Arrays.copyOfRange(values, i * inner, (i + 1) * inner)) + "}";
        return result;
    }
}
