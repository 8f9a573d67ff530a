package com.zentaria.applapi.variables;

import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.model.internal.Frame;

/**
 * A dependent variable in a frame: its name, the scope it is read in, its components (given, or
 * the name itself) and its derivatives along the frame's coordinates.
 */
public class FieldVariable extends Variable {

    private final Frame frame;
    private String scope = "";

    public FieldVariable(Frame frame, String name) {
        super(name);
        this.frame = frame;
    }

    /** The field of the name with the given components (ux, uy, uz for u). */
    public FieldVariable(String name, String[] components) {
        super(name, components);
        this.frame = null;
    }

    /** The same variable read in the given scope (a prefix ending in a dot). */
    public FieldVariable withScope(String scope) {
        FieldVariable scoped = new FieldVariable(this.frame, getName());
        scoped.scope = scope;
        return scoped;
    }

    /** The variable's derivatives along the in-plane coordinates of the space (ux, uy for u in 2D). */
    public String[] components(SpaceDim sdim) {
        String[] coords = sdim.getInPlaneCoordNames();
        String[] components = new String[coords.length];
        for (int i = 0; i < coords.length; i++)
            components[i] = this.scope + getName() + coords[i];
        return components;
    }
}
