package com.zentaria.applapi.util;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * Helpers on the matrices the makers build.
 */
public final class MatrixUtil {

    private MatrixUtil() {
    }

    /** The entries of the matrix, each a scalar, by row and column. */
    public static Expression[][] components(Expression matrix) {
        Expression[][] entries = new Expression[matrix.rowCount()][matrix.columnCount()];
        for (int i = 0; i < entries.length; i++)
            for (int j = 0; j < entries[i].length; j++)
                entries[i][j] = matrix.component(i, j);
        return entries;
    }

    /** The inverse of the square matrix of the variable (the variable names what is inverted). */
    public static Expression invert(Appl2Model model, PhysicsFeature feature, Expression matrix, VariableDataBase var) {
        return matrix.inverse();
    }
}
