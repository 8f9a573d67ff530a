package com.zentaria.model;

/** 
 * Represents a weak constraints feature.  
 */
public interface ConstrFeature extends ParameterEntity, StudyContainer  {
}
