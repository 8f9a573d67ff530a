package com.zentaria.applapi.util;

import com.zentaria.applapi.variables.Expression;

/**
 * A transform of a feature's quantities into the axes of a coordinate system: the matrix whose
 * rows are the system's base vectors in the frame's axes.
 */
public class CoordinateTransform {

    private final Expression matrix;

    public CoordinateTransform(Expression matrix) {
        this.matrix = matrix;
    }

    public Expression getMatrix() {
        return this.matrix;
    }
}
