package com.zentaria.guimph;

import com.zentaria.guigraphics.GraphicsContext;
import com.zentaria.guigraphics.selection.SelectionConfig;
import com.zentaria.guimph.selection.SelectionManager;

/**
 * The selections of graphics that are not a window's own main graphics (an application's views):
 * a selection manager of the window's GUI model, for the graphics and the selection key of its
 * configuration.
 */
public class DesktopSelectionManager extends SelectionManager
{
  private final GraphicsContext graphicsContext;
  private final String selectionKey;
  private final SelectionConfig config;

  public DesktopSelectionManager(MphDesktopWindow desktop, GraphicsContext graphicsContext, String selectionKey,
    SelectionConfig config)
  {
    super(desktop.getGuiModel());
    this.graphicsContext = graphicsContext;
    this.selectionKey = selectionKey;
    this.config = config;
  }

  /** The graphics whose selections the manager keeps. */
  public GraphicsContext getGraphicsContext()
  {
    return graphicsContext;
  }

  /** The key of the selections (an application's name). */
  public String getSelectionKey()
  {
    return selectionKey;
  }

  /** How the graphics select: mode and focus. */
  public SelectionConfig getSelectionConfig()
  {
    return config;
  }
}
