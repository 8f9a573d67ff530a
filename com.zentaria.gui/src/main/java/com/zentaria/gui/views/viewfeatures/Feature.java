package com.zentaria.gui.views.viewfeatures;

/**
 * A part of a settings view (a section: {@link FeatureGroup}), found by its tag.
 */
public interface Feature
{
  public String getTag();
}
