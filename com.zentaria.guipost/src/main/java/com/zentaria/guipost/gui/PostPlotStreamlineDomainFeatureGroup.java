/*
 * Plot domain feature group that differs from its parent only in the selection toggle, which it
 * gets from DatasetPositionFeatureGroup.
 */
package com.zentaria.guipost.gui;

import com.zentaria.guimph.views.DomainGroupInfo;

public class PostPlotStreamlineDomainFeatureGroup
  extends PostPlotDomainFeatureGroup
{
  public PostPlotStreamlineDomainFeatureGroup(DomainGroupInfo programsContext)
  {
    super(programsContext);
  }
  
  @Override
  protected SelectionFocusAction createSelectionAction()
  {
    return new DatasetPositionFeatureGroup(this);
  }
}
