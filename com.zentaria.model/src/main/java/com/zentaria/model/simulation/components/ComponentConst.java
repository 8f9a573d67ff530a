/*
 * Describes a named, typed constant in a component and instantiates it with the CONSTANT
 * attribute, supplying its stored value as a modifier. Instantiation requires a value and rejects
 * any outer modifier that sets the value again.
 */
package com.zentaria.model.simulation.components;

import com.zentaria.model.simulation.SimEqSyst;
import com.zentaria.util.exceptions.FlException;

/**
 * Constant value definition in a component.
 */
public class ComponentConst extends ComponentField {   
    private String value;
    public ComponentConst(String name, String type) {
        super(name, type);
    }
    
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    
    /**
     * With a null type the type name is empty and the space is dropped, so constant k with value 2
     * prints as "k = 2"; the indent is not used.
     */
    public String toString(String indent) {
        StringBuilder sb = new StringBuilder();
        String tn = getTypeName();
        sb.append(tn);
        if (tn.length() > 0) sb.append(' ');
        sb.append(getName());
        if (value != null) sb.append(" = ").append(value);
        return sb.toString();
    }
    
    /**
     * A null type is written as Real here, giving "constant Real k = 2;" after the indent.
     */
    public String toModelica(String type, String indent) {
        StringBuilder sb = new StringBuilder();
        sb.append(indent);
        String tn = getModelicaTypeName();
        sb.append("constant ").append(tn);
        if (tn.length() > 0) sb.append(' ');
        sb.append(getName());
        if (value != null) sb.append(" = ").append(value);
        sb.append(';');
        return sb.toString();
    }
    
    public void instantiate(InstContext ic, SimEqSyst eqSyst, long type, Mod mod) 
            throws FlException{
        if (value == null) {
            ic.throwError("No value set for constant.", 
		new String[]{ "Constant" }, new String[]{ getName()});
        } else {
            Mod m = new Mod();
            m.add("$value$", value);
            // The value travels under the "$value$" key; an incoming modifier with that key is
            // reported as a redefinition, named by its hierarchical path.
            if (mod.getValue("$value$") != null) {
                ic.throwError("Constants may not be redefined", 
                    new String[]{ "Constant" }, 
                    new String[]{ ic.createHierarchyName(getName()) });
            }
            mod = Mod.merge(m,mod);
        }
        // this.type is the field's declared type name, not the type attribute argument.
        ic.instantiate(ic.getClass(this.type), name, eqSyst, Attrs.CONSTANT, mod);
    }    
}
