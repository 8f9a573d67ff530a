package com.zentaria.model;

/** 
 * Represents the initial value collection.  
 */
public interface InitList extends GenericModelEntityList<Init,com.zentaria.model.internal.Init>  {
}
