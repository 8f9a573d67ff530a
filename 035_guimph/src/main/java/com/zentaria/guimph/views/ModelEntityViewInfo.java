package com.zentaria.guimph.views;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.MphDesktopWindow;

/**
 * The settings view of a model entity in a desktop window: its sections are the feature groups the
 * entity's operation hands out.
 */
public class ModelEntityViewInfo extends FeatureViewInfo
{
  /**
   * @param groups the view's sections, in order; null for none
   */
  public ModelEntityViewInfo(String tag, String description, FeatureGroup[] groups, MphDesktopWindow desktop)
  {
    super(tag, description);
    if (groups != null)
    {
      for (FeatureGroup group : groups)
        addFeature(group);
    }
    setDesktop(desktop);
  }
}
