package com.zentaria.applapi.variables;

import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.util.SpaceDim;

/**
 * A variable with one component along each coordinate of a space (ux, uy, uz for u), named and
 * read in the scope.
 */
public class DimensionVariable extends Variable {

    public DimensionVariable(SpaceDim sdim, VariableScope scope, String name, int kind) {
        super(scope.qualify(name), components(sdim, scope, name));
    }

    private static String[] components(SpaceDim sdim, VariableScope scope, String name) {
        String[] coords = sdim.getCoordNames();
        String[] components = new String[coords.length];
        for (int i = 0; i < coords.length; i++)
            components[i] = scope.qualify(name + coords[i]);
        return components;
    }
}
