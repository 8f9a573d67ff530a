package com.zentaria.model;

/** 
 * Represents the collection of element sets.  
 */
public interface ElementSetList extends GenericModelEntityList<ElementSet,com.zentaria.model.internal.ElementSet>  {
}
