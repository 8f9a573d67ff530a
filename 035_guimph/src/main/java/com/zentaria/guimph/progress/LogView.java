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

  public LogView(String tag, String containerTag)
  {
    super(tag, containerTag, "Log");
    logPart = new CsTextArea(tag + "_logpart");
    logPart.setEditable(false);
    // a tag of its own: the view's tag is the form's view's, which a results table's view in the form has too
    contentPanel = new CsContentPanel(tag + "_log");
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
