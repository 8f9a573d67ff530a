package com.zentaria.gui.views;

/**
 * A settings view made of pages, of which one is current.
 */
public class WizardFeatureViewInfo extends FeatureViewInfo
{
  private WizardFeaturePane[] panes;
  private int current = 0;

  public WizardFeatureViewInfo(String tag, String description, WizardFeaturePane[] panes)
  {
    super(tag, description);
    this.panes = panes;
  }

  /** The page shown now; null for a wizard without pages. */
  public WizardFeaturePane getCurrentPane()
  {
    return panes.length == 0 ? null : panes[current];
  }
}
