package com.zentaria.gui.views.viewfeatures;

import com.zentaria.widgets.CsWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A section shared by several features (the common settings of the selected form objects): it is
 * shown only while one of its trigger properties makes some of its settings visible.
 */
public class SharedFeatureGroup extends FeatureGroup
{
  private final List<String> visibilityTriggerProps = new ArrayList<String>();

  public SharedFeatureGroup(String tag, String title, CsWidget widget, boolean expandable, boolean expanded)
  {
    super(tag, title, widget, expandable, expanded);
  }

  /** Adds the properties whose values decide which of the section's settings are visible. */
  public void addVisibilityTriggerProps(String[] props)
  {
    Collections.addAll(visibilityTriggerProps, props);
  }

  public String[] getVisibilityTriggerProps()
  {
    return visibilityTriggerProps.toArray(new String[0]);
  }
}
