package com.zentaria.solid.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.util.CoordinateTransform;
import com.zentaria.applapi.variables.Expression;

/**
 * Expressions the structural interfaces build from their material's tensors: determinants of
 * coordinate transforms, tensors in another frame.
 */
public final class SolidUtil {

    private SolidUtil() {
    }

    /** The product of the determinants of the transforms' matrices (the change of volume of their composition). */
    public static Expression determinant(ApplMode mode, CoordinateTransform[] transforms) {
        Expression product = new Expression("1");
        for (CoordinateTransform transform : transforms)
            product = product.times(new Expression(determinant(transform.getMatrix())));
        return product;
    }

    /** The tensor (a matrix) in the transform's frame: T A T^T. */
    public static Expression transformTensor(CoordinateTransform transform, Expression tensor) {
        Expression matrix = transform.getMatrix();
        return matrix.times(tensor).times(matrix.transpose());
    }

    /** The matrix scaled by the scalar. */
    public static Expression combine(Expression matrix, Expression scale) {
        return matrix.times(scale);
    }

    /** The determinant of a square matrix, by expansion along its first row. */
    private static String determinant(Expression matrix) {
        int n = matrix.rowCount();
        if (n == 1)
            return "(" + matrix.get(0, 0) + ")";
        StringBuilder sum = new StringBuilder();
        for (int j = 0; j < n; j++) {
            String[][] minor = new String[n - 1][n - 1];
            for (int r = 1; r < n; r++)
                for (int c = 0, k = 0; c < n; c++)
                    if (c != j)
                        minor[r - 1][k++] = matrix.get(r, c);
            sum.append(j % 2 == 0 ? (j > 0 ? "+" : "") : "-");
            sum.append("(").append(matrix.get(0, j)).append(")*").append(determinant(new Expression(null, null, minor)));
        }
        return "(" + sum + ")";
    }
}
