package com.zentaria.guimph.views;

import com.zentaria.gui.views.ViewDescriptor;

/**
 * The results table view, shown in the "results_table" container.
 */
public class TableView extends ViewDescriptor
{
  /** The tag of the results table view and of its container. */
  public static final String RESULTS_TABLE = "results_table";

  public TableView(String tag, String description)
  {
    super(tag, RESULTS_TABLE, description);
  }
}
