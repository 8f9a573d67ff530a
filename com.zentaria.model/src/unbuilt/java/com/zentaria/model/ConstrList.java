package com.zentaria.model;

/** 
 * Represents the collection of weak constraints nodes.  
 */
public interface ConstrList extends ModelEntityList<Constr,com.zentaria.model.internal.Constr>  {
    /**
     * The shapes of the new node are supplied as an array at creation.
     */
    public Constr create(String tag, String[] shapes);
}
