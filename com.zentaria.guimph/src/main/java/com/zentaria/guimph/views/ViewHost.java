package com.zentaria.guimph.views;

import com.zentaria.model.selections.ISelectionFilter;

/**
 * Where a selection input shows its selection: the widget's tag, the space dimension of its
 * geometry, the filter of what it may select, and the graphics axis (the window's main axis when
 * none is given).
 */
public class ViewHost
{
  private final String tag;
  private final int sdim;
  private final ISelectionFilter filter;
  private String targetAxis;
  private boolean rawSelection;
  private boolean initialized;

  public ViewHost(String tag, int sdim, ISelectionFilter filter)
  {
    this.tag = tag;
    this.sdim = sdim;
    this.filter = filter;
  }

  public ViewHost withTargetAxis(String targetAxis)
  {
    this.targetAxis = targetAxis;
    return this;
  }

  /** Readies the host before an input is made on it. */
  public void initialize()
  {
    initialized = true;
  }

  public boolean isInitialized()
  {
    return initialized;
  }

  /** The input selects the entities as picked, without the filter's extension to adjacent entities. */
  public void enableRawSelection()
  {
    rawSelection = true;
  }

  public boolean isRawSelection()
  {
    return rawSelection;
  }

  public String getTag()
  {
    return tag;
  }

  public int getSDim()
  {
    return sdim;
  }

  public ISelectionFilter getFilter()
  {
    return filter;
  }

  /** The graphics axis, or null for the main axis of the window. */
  public String getTargetAxis()
  {
    return targetAxis;
  }
}
