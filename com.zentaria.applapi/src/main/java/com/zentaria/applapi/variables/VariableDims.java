package com.zentaria.applapi.variables;

import com.zentaria.model.applapi.VariableDataBase;

/**
 * The sizes of a variable's values: a vector's and a matrix's.
 */
public final class VariableDims {

    public static final int[] VECTOR_DIMS = VariableDataBase.VECTOR;
    public static final int[] MATRIX_DIMS = VariableDataBase.TENSOR;

    private VariableDims() {
    }
}
