package com.zentaria.guigraphics.selection;

import com.zentaria.guigraphics.GraphicsContext;

/**
 * The settings of a selection manager: the graphics it selects in, the key of its selections, how
 * selections are made and how their focus is shown.
 */
public class SelectionConfig
{
  private final GraphicsContext graphicsContext;
  private final String selectionKey;
  private final SelectionMode selectionMode;
  private final FocusMode focusMode;

  public SelectionConfig(GraphicsContext graphicsContext, String selectionKey, SelectionMode selectionMode,
      FocusMode focusMode)
  {
    this.graphicsContext = graphicsContext;
    this.selectionKey = selectionKey;
    this.selectionMode = selectionMode;
    this.focusMode = focusMode;
  }

  public GraphicsContext getGraphicsContext()
  {
    return graphicsContext;
  }

  public String getSelectionKey()
  {
    return selectionKey;
  }

  public SelectionMode getSelectionMode()
  {
    return selectionMode;
  }

  public FocusMode getFocusMode()
  {
    return focusMode;
  }
}
