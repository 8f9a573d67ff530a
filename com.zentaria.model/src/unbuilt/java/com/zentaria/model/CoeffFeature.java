package com.zentaria.model;

/** 
 * Represents a weak expression feature.  
 */
public interface CoeffFeature extends ParameterEntity, StudyContainer  {
}
