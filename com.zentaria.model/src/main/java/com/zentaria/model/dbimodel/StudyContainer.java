/*
 * Exposes a study's ModelEntityTag through a single getter.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("Container of study")
@PrimitiveModelEntity.PureInterface
public interface StudyContainer
{
  ModelEntityTag getStudy();
}
