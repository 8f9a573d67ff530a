package com.zentaria.guiappl.autogui;

import com.zentaria.guiappl.view.ViewFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;

import java.util.Map;

/**
 * The automatically made settings groups of the features whose GUI is made fully automatically.
 */
public class AutoGuiRegistry
{
  private AutoGuiRegistry()
  {
  }

  /** The groups of the feature, by name: a group per parameter. */
  public static Map<String, ViewFeature> getAutoGroups(PhysicsFeature feature)
  {
    return AutoGuiViewFactory.createFeatureViews(feature);
  }
}
