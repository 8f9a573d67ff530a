package com.zentaria.model;

/** 
 * Represents the information tags of a model.  
 */
public interface InformationList extends GenericModelEntityList<Information,com.zentaria.model.internal.Information>  {
}
