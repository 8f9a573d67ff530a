/*
 * Marks a coefficient form feature as both a parameter entity and a study container, adding no
 * members of its own.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("Coefficient form feature")
public interface CoeffFeature extends ParameterEntity, StudyContainer  {

}
