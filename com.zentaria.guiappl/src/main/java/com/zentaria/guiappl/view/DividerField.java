package com.zentaria.guiappl.view;

import com.zentaria.widgets.CsDivider;

/**
 * Provides a means to show a divider line with a displayed text.
 */
public class DividerField extends FeatureWidget {
  private String label;

  public DividerField(String tag, String label) {
    // The widget tag is the given tag followed by "_divider"; the label is kept so that containers
    // can reuse it as the label context for the fields that follow.
    this.widget = new CsDivider(tag + "_divider", label);
    this.label = label;
  }

  public String getLabel() {
    return label;
  }
}
