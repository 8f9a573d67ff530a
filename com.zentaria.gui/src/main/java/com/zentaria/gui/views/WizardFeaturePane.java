package com.zentaria.gui.views;

/**
 * One page of a {@link WizardFeatureViewInfo}; shown in the settings container like a feature view.
 */
public class WizardFeaturePane extends FeatureViewInfo
{
  public WizardFeaturePane(String tag, String description)
  {
    super(tag, description);
  }
}
