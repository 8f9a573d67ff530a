package com.zentaria.model;

/** 
 * Represents the collection of subelement nodes.  
 */
public interface ElemList extends ModelEntityList<Element,com.zentaria.model.internal.Element>  {
    /**
     * Unlike the sibling lists, the first argument here is called name rather than tag.
     */
    public Element create(String name, String discretization);
}
