package com.zentaria.guipost.gui;

import com.zentaria.guimph.views.DomainFeatureGroupContext;

/**
 * Streamline plot variant that swaps in a different selection action.
 */
public class PostPlotStreamlineDomainFeatureGroup
  extends PostPlotDomainFeatureGroup
{
  public PostPlotStreamlineDomainFeatureGroup(DomainFeatureGroupContext programsContext)
  {
    super(programsContext);
  }
  
  @Override
  protected SelectionFocusAction createSelectionAction()
  {
    return new DatasetPositionFeatureGroup(this);
  }
}
