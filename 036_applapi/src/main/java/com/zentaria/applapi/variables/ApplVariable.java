package com.zentaria.applapi.variables;

import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.util.SpaceDim;

/**
 * A variable of a physics interface as an expression: its name, read in a scope, and its
 * components along the coordinates of each index's frame (ux, uy, uz for a vector u in x, y, z).
 */
public class ApplVariable extends Expression {

    /** The variable of the name and size, each index in the frame. */
    public ApplVariable(SpaceDim frame, VariableScope scope, String name, int[] size) {
        super(frame, scope, name, size);
    }

    /** The vector variable of the given component names, read in the scope. */
    public ApplVariable(SpaceDim frame, VariableScope scope, String[] components) {
        super(frame, null, qualify(scope, components));
    }

    private static String qualify(VariableScope scope, String name) {
        return scope != null && name != null ? scope.qualify(name) : name;
    }

    private static String[] qualify(VariableScope scope, String[] names) {
        String[] qualified = new String[names.length];
        for (int i = 0; i < names.length; i++)
            qualified[i] = qualify(scope, names[i]);
        return qualified;
    }
}
