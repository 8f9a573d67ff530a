/*
 * Movable list of study features, where create makes a feature from a tag and a type string.
 */
package com.zentaria.model;

public abstract interface StudyFeatureList extends IListMove, PropFeatureList
{
  public abstract StudyFeature create(String tag, String type);
}
