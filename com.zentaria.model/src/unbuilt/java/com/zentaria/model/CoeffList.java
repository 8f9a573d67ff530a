/*
 * Creates weak expression nodes from a tag and either an array of assembly fields or a type
 * string.
 */
package com.zentaria.model;

/** 
 * Represents the weak expression collection.  
 */
public interface CoeffList extends ModelEntityList<Coeff,com.zentaria.model.internal.Coeff>  {
    public Coeff create(String tag, String[] assemblyFields);
    public Coeff create(String tag, String type);
}
