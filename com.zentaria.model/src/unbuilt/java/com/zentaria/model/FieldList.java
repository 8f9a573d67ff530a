package com.zentaria.model;

/** 
 * Represents a collection of field and shape function reference nodes.  
 */
public interface FieldList extends ModelEntityList<Field,com.zentaria.model.internal.Field>  {
    /**
     * The second argument is eqName, the same parameter name that fieldname(String) takes.
     */
    public Field create(String tag, String eqName);
}
