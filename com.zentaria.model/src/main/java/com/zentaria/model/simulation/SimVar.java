/*
 * Holds one model variable's source name, a derived canonical name, an optional start value
 * string, and flags and properties used by the equation system. The constructor fixes the
 * canonical name: names under "root." are kept as given and marked external, all others are
 * escaped. Properties live in a lazily created, insertion-ordered map.
 */
package com.zentaria.model.simulation;

import com.zentaria.util.classes.symbolic.SymbVar;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Holds information about a symbolic state variable.
 */
public class SimVar {

    /** Name of variable as it appears in the source model. */
    private String name;

    /** Canonical name. */
    private String canonicalName = null;

    /** Writable string value. May be null */
    private String value = null;

    /** Fixed flag, default false. */
    private boolean fixed = false;
    
    /** Variable type. */
    private SymbVar.Type variability = SymbVar.Type.DEFAULT;

    /** Optional properties */
    private LinkedHashMap<String, Object> props = null;

    /**
     * Defaults to 0 and is only stored and reported here, including by toString.
     */
    private int eliminationWeight = 0;
    
    /**
     * Underscores are doubled before dots become underscores, so distinct names stay distinct:
     * "a_b.c" becomes "a__b_c", while "a.b_c" becomes "a_b__c".
     */
    public SimVar(String name) {
        this.name = name;
        if ( name.startsWith("root.") )
            setExternalName(name);
        else
            canonicalName = name.replaceAll("_","__").replaceAll("\\.","_");
    }

    /**
     * Marks the variable external only through its variability, so a later setVariability call
     * also changes what isExternal reports.
     */
    public void setExternalName(String name) {
        canonicalName = name;
        variability = SymbVar.Type.EXTERNAL;
    }

    public boolean isExternal() {
        return variability==SymbVar.Type.EXTERNAL;
    }
    
    public String getName() {
        return name;
    }

    /** 
     * Canonical name is a generated string to avoid errors when using
     * certain characters in variable names.
     **/
    public String getCanonicalName() {
        return canonicalName;
    }

    public void setValue(String v) {
        value = v;
    }

    public String getValue() {
        // Returns "0" when no value was set; use hasValue to tell an unset value from an explicit
        // "0".
        return (value == null) ? "0" : value;
    }

    public boolean hasValue() {
        return (value != null);
    }

    public void setFixed(boolean b) {
        fixed = b;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setVariability(SymbVar.Type t) {
        variability = t;
    }

    public SymbVar.Type getVariability() {
        return variability;
    }

    public void setEliminationWeight(int w) {
        eliminationWeight = w;
    }

    public int getEliminationWeight() {
        return eliminationWeight;
    }
    
    public void setProp(String name, Object value) {
        if (props == null)
            props = new LinkedHashMap<String, Object>();
        props.put(name, value);
    }
    public Object getProp(String name) {
        if (props == null)
            return null;
        else
            return props.get(name);
    }
    /**
     * Returns null, not an empty iterator, until setProp has been called at least once.
     */
    public Iterator<String> getPropNameIterator() {
        if (props == null)	{
            return null;
	}
        else	{
            return props.keySet().iterator();
	}
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // For a fresh variable named x this produces "x (DEFAULT,0)".
        sb.append( name )
	    .append( new StringBuilder(" (").append( getVariability().name() )
		     .append(",").append(eliminationWeight).append(")").toString());
        return sb.toString();
    }
}
