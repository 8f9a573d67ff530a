/*
 * Holds the tags of the models in one change notification; the array is kept and returned as
 * given, without a copy.
 */
package com.zentaria.model.util;

public final class ModelChangeInfo
{
  private final String[] modelTags;

  public ModelChangeInfo(String[] modelTags)
  {
    this.modelTags = modelTags;
  }

  public String[] getModelTags()
  {
    return this.modelTags;
  }
}
