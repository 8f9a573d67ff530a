package com.zentaria.applapi.variables;

import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.util.SpaceDim;

/**
 * A vector variable of a name table as an interface reads it: the name followed by each
 * coordinate of the space (ux, uy, uz), in the scope.
 */
public class VectorVariable extends Expression {

    public VectorVariable(SpaceDim sdim, VariableScope scope, String name, int[] dims) {
        super(sdim, scope, name, dims);
    }
}
