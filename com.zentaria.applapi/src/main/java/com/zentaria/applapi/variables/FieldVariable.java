package com.zentaria.applapi.variables;

import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.model.internal.Frame;

/**
 * A dependent variable in a frame as a variable of its components (given, or the name itself):
 * its name, the scope it is read in, the frame it is taken in and its derivatives along the frame's
 * coordinates.
 */
public class FieldVariable extends Variable {

    private final Frame frame;
    private String frameTag;
    private String scope = "";

    public FieldVariable(Frame frame, String name) {
        super(name);
        this.frame = frame;
    }

    /** The field of the name with the given components (ux, uy, uz for u). */
    public FieldVariable(String name, String[] components) {
        this(null, name, components);
    }

    /** The field of the name with the given components, in the space. */
    protected FieldVariable(SpaceDim sdim, String name, String[] components) {
        super(name, components);
        setFrames(new SpaceDim[] { sdim });
        this.frame = null;
    }

    /** The field of the variable (its name and components) in the frame of the tag. */
    public FieldVariable(Expression variable, String frameTag) {
        super(variable);
        this.frame = null;
        this.frameTag = frameTag;
    }

    /** The same variable read in the given scope (a prefix ending in a dot). */
    public FieldVariable withScope(String scope) {
        FieldVariable scoped = this.frame != null ? new FieldVariable(this.frame, getName()) : new FieldVariable(this, this.frameTag);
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

    public void setName(String name) {
        this.name = name;
    }

    /** The scope the variable is read in. */
    public String getScope() {
        return this.scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /** The tag of the frame the variable is taken in, or null. */
    public String getFrameTag() {
        return this.frame != null ? this.frame.tag() : this.frameTag;
    }
}
