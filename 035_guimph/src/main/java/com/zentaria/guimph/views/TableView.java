package com.zentaria.guimph.views;

import com.zentaria.gui.views.ViewDescriptor;

/**
 * The results table view, shown in the "results_table" container.
 */
public class TableView extends ViewDescriptor
{
  public TableView(String tag, String description)
  {
    super(tag, "results_table", description);
  }
}
