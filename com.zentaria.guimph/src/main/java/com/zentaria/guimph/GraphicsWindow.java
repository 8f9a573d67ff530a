package com.zentaria.guimph;

import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.model.util.RenderDataEventManager;
import com.zentaria.widgets.CsContentPanel;

/**
 * A graphics window: a view of its own tag (for example "window1") whose axis shows the plots sent
 * to that tag.
 */
public class GraphicsWindow extends ViewDescriptor
{
  private final MainAxisView mainAxisView;

  /**
   * @param tag the window's tag, which is also the axis that render data is sent to
   * @param renderDataEventManager the manager the window's axis takes its render data from
   */
  public GraphicsWindow(String tag, String title, RenderDataEventManager renderDataEventManager)
  {
    super(tag, tag, title);
    this.mainAxisView = new MainAxisView(tag, false, renderDataEventManager, null);
    this.contentPanel = new CsContentPanel(tag);
  }

  public String getTitle()
  {
    return getWindowDescription();
  }

  public void setTitle(String title)
  {
    setWindowDescription(title);
  }

  /** The axis of the window. */
  public MainAxisView getMainAxisView()
  {
    return mainAxisView;
  }

  /** The axis of the window that render data for the target axis goes to, or null. */
  public MainAxisView getMainAxisView(String targetAxis)
  {
    return mainAxisView.getTargetAxis().equals(targetAxis) ? mainAxisView : null;
  }

  public MainAxisView[] getMainAxisViews()
  {
    return new MainAxisView[] { mainAxisView };
  }

  /** The window goes away: its axis takes no more render data. */
  @Override
  public void dispose()
  {
    mainAxisView.dispose();
    super.dispose();
  }
}
