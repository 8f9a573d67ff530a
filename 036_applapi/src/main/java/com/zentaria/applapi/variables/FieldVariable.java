package com.zentaria.applapi.variables;

import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.model.internal.Frame;

/**
 * A dependent variable in a frame: its name, the scope it is read in, and its derivatives along
 * the frame's coordinates.
 */
public class FieldVariable {

    private final Frame frame;
    private final String name;
    private String scope = "";

    public FieldVariable(Frame frame, String name) {
        this.frame = frame;
        this.name = name;
    }

    /** The same variable read in the given scope (a prefix ending in a dot). */
    public FieldVariable withScope(String scope) {
        FieldVariable scoped = new FieldVariable(this.frame, this.name);
        scoped.scope = scope;
        return scoped;
    }

    public String getName() {
        return this.name;
    }

    /** The variable's derivatives along the in-plane coordinates of the space (ux, uy for u in 2D). */
    public String[] components(SpaceDim sdim) {
        String[] coords = sdim.getInPlaneCoordNames();
        String[] components = new String[coords.length];
        for (int i = 0; i < coords.length; i++)
            components[i] = this.scope + this.name + coords[i];
        return components;
    }
}
