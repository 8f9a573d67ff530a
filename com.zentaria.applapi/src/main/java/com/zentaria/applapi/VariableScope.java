package com.zentaria.applapi;

/**
 * The scope a physics interface's variable names are read in: a prefix (the interface's scope,
 * ending in a dot) and a suffix that names of a part of the interface carry.
 */
public class VariableScope {

    private final String prefix;
    private String suffix;

    /** The scope of the given prefix (its name) and no suffix. */
    public VariableScope(String prefix) {
        this(prefix, "");
    }

    public VariableScope(String prefix, String suffix) {
        this.prefix = prefix != null ? prefix : "";
        this.suffix = suffix != null ? suffix : "";
    }

    /** The scope of the interface's variables. */
    public VariableScope(ApplMode mode) {
        this(mode.getPhysicsNode() != null ? mode.getPhysicsNode().scopeDot() : mode.getModelApplMode().scopeDot());
    }

    /** The scope of the variables the model builder defines. */
    public VariableScope(Appl2Model model) {
        this(model.getScope());
    }

    /** The name in the scope: prefix, name, suffix. */
    public String qualify(String name) {
        return this.prefix + name + this.suffix;
    }

    /** The scope's prefix. */
    public String getName() {
        return this.prefix;
    }

    public String getSuffix() {
        return this.suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix != null ? suffix : "";
    }

    /** Appends to the suffix. */
    public void addSuffix(String suffix) {
        this.suffix += suffix;
    }

    public VariableScope copy() {
        return new VariableScope(this.prefix, this.suffix);
    }
}
