/*
 * Base for fields declared inside a component: holds the fixed name and type name plus an optional
 * unit and annotation, and leaves instantiation to subclasses. A null type is shown as an empty
 * type name in display output and as Real in Modelica output.
 */
package com.zentaria.model.simulation.components;

import com.zentaria.model.simulation.SimEqSyst;
import com.zentaria.util.exceptions.FlException;

/**
 * Definition that is part of a component definition, e.g. a variable.
 */
public abstract class ComponentField implements Annotatable, NamedComponent {
    /**
     * Both are final and set only by the constructor; type may be null.
     */
    protected final String name;
    protected final String type;
    private String unit = null;
    private String ann = null;
    public abstract void instantiate(InstContext ic, SimEqSyst eqSyst, long type, Mod mod) 
            throws FlException;
    
    public ComponentField(String name, String type) {
        this.name = name;
        this.type = type;
    }
    
    public String getName() {
        return name;
    }
    
    public String getType() {
        return type;
    }

    public String getTypeName() {
        if (type == null)
            return "";
        else
            return type;
    }

    public String getModelicaTypeName() {
        if (type == null)
            return "Real";
        else
            return type;
    }


    
    public void setUnit(String unit) {
        this.unit = unit;
    }
    
    public String getUnit() {
        return unit;
    }

    public void setAnn(String ann) {
        this.ann = ann;
    }

    public String getAnn() {
        return ann;
    }

    
    /**
     * Delegates to the subclass's indented form with an empty indent.
     */
    public String toString() {
        return toString("");
    }
}
