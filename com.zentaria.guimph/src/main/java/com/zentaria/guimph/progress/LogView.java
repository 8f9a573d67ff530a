package com.zentaria.guimph.progress;

import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsTextArea;

/**
 * A view of the desktop window's log: its text in a read-only text area (the log part). The window
 * makes one for each log shown inside another view (an application's form) and keeps its text up to
 * date (MphDesktopWindow.popModelLogPartText).
 */
public class LogView extends ViewDescriptor
{
  private final CsTextArea logPart;
  private String toolBarName;

  /**
   * @param partTag what the tags of the view's widgets are made of (the view's tag is its form's view's, as each log's of
   *          the form)
   */
  public LogView(String tag, String containerTag, String partTag)
  {
    super(tag, containerTag, "Log");
    logPart = new CsTextArea(partTag + "_logpart");
    logPart.setEditable(false);
    contentPanel = new CsContentPanel(partTag + "_log");
    contentPanel.add(logPart, 0, 0);
  }

  /** The text area that shows the log. */
  public CsTextArea getLogPart()
  {
    return logPart;
  }

  public String getToolBarName()
  {
    return toolBarName;
  }

  /** The name of the tool bar that shows the view's actions; the view's tool bar manager has that tool bar. */
  public void setToolBarName(String toolBarName)
  {
    this.toolBarName = toolBarName;
    getToolBarManager().addToolBar(toolBarName);
  }

  /** The view is no longer shown: its widgets go. */
  public void dispose()
  {
    if (contentPanel != null)
      contentPanel.dispose();
    super.dispose();
  }
}
