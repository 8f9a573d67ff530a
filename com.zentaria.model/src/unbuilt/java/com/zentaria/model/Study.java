/*
 * A study is an entity and a study container. It holds a list of study features, runs either
 * through run or through runNoGen, and creates or shows automatic sequences selected by a type
 * string.
 */
package com.zentaria.model;

public abstract interface Study extends ModelEntity, StudyContainer
{
  public abstract StudyFeatureList feature();

  public abstract StudyFeature feature(String tag);

  public abstract void run();

  public abstract void runNoGen();

  public abstract void createAutoSequences(String type);

  public abstract void showAutoSequences(String type);
}
