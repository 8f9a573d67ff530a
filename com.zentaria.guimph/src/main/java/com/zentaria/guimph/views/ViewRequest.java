package com.zentaria.guimph.views;

/** A request to a view container to show a view: the view state that asks. */
public class ViewRequest
{
  private final ViewState source;

  public ViewRequest(ViewState source)
  {
    this.source = source;
  }

  public ViewState getSource()
  {
    return source;
  }
}
