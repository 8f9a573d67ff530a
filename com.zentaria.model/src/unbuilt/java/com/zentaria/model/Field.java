/*
 * Declares a field reference with chainable setters for shape functions, component and field name,
 * plus a geometry tag getter.
 */
package com.zentaria.model;

/** 
 * Represents a field reference.  
 */
public interface Field extends ModelEntity  {
    public Field shape(String[] shapeFunctions);
    public String[] shape();
    public String field();
    public Field field(String comp);
    public String geom();
    public String fieldname();
    public Field fieldname(String eqName);
}
