/*
 * Describes an input field with an optional default value and instantiates it with the INPUT
 * attribute.
 */
package com.zentaria.model.simulation.components;

import com.zentaria.model.simulation.SimEqSyst;
import com.zentaria.util.exceptions.FlException;

/**
 * Input component inside a Modelica class.
 */
public class ComponentInput extends ComponentField {
    private String value = null;
    public ComponentInput(String name, String type) {
        super(name, type);
    }
    
    public void setValue(String value) {
        this.value = value;
    }
    
    public void instantiate(InstContext ic, SimEqSyst eqSyst, long type, Mod mod) throws FlException {

        // Unlike constants, an input without a value is instantiated with the outer modifier
        // untouched, and the "$value$" key is not checked for redefinition.
        if (value != null) {
            Mod m = new Mod();
            m.add("$value$", value);
            mod = Mod.merge(m,mod);
        }        
        ic.instantiate(ic.getClass(this.type), name, eqSyst, Attrs.INPUT, mod);
    }
    public String toString(String indent) {
        return getTypeName() + " " + getName();
    }
    
    /**
     * For a field u of type Real and indent "  " this yields "  input Real u;".
     */
    public String toModelica(String type, String indent) {
        return indent + "input " + toString(indent) + ";";
    }
}
