package com.zentaria.guimph.views;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.widgets.CsGridPanel;

/**
 * The section "Override and Contribution" of a physics feature's settings window. It would list
 * the features that override the feature's selection and those it contributes with; the features
 * of the EMF layer do not tell which of their selections overlap, so the section shows no entries.
 */
public class OverrideContributeFeatureGroup extends FeatureGroup
{
  /** @param expanded whether the section is open at first */
  public OverrideContributeFeatureGroup(boolean expanded)
  {
    super("override_contribute", "Override_and_Contribution", new CsGridPanel("override_contribute_panel", null), true,
      expanded);
  }
}
