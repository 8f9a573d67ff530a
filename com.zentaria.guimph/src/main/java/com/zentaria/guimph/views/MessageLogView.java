package com.zentaria.guimph.views;

import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsTextArea;

import java.text.DateFormat;
import java.util.Date;

/**
 * A view of the desktop window's messages in a read-only text area. The window makes one for each
 * message log shown inside another view (an application's form) and gives it the messages as the
 * view's settings ask: with the program's own messages or only the application's, with or without
 * time stamps, at most the view's number of characters (MphDesktopWindow.popModelMessageLogText).
 */
public class MessageLogView extends ViewDescriptor
{
  /** The most characters of the messages that the view shows: the latest ones. */
  public static final int MAX_CHARACTERS = 100000;

  private final CsTextArea textArea;
  private String toolBarName;
  private boolean showZentariaMessages = true;
  private boolean addTimeStampsInApps;

  public MessageLogView(String tag, String containerTag)
  {
    this(tag, containerTag, tag);
  }

  /** As above; the tags of the view's widgets are made of the part tag (main_ and log_ + it). */
  public MessageLogView(String tag, String containerTag, String partTag)
  {
    super(tag, containerTag, "Messages");
    textArea = new CsTextArea("log_" + partTag, CsTextArea.Size.FILL, CsTextArea.Size.FILL, "");
    textArea.setEditable(false);
    textArea.setScrollEnabled(false, true);
    contentPanel = new CsContentPanel("main_" + partTag);
    contentPanel.setFillPolicy(CsGridPanel.FILL_BOTH);
    contentPanel.setGrowPolicy(CsGridPanel.FILL_BOTH);
    contentPanel.add(textArea, 0, 0);
  }

  /** Shows the text (the messages) in place of what the view showed, scrolled to its last line. */
  public void setText(String text)
  {
    textArea.setText("");
    textArea.appendText(text);
  }

  /** Shows no messages. */
  public void clear()
  {
    textArea.setText("");
  }

  /**
   * Adds the message at the end.
   *
   * @param time when the message was written, shown before it; null for none
   */
  public void appendMessage(String message, Date time)
  {
    String stamp = time == null ? "" : "[" + DateFormat.getTimeInstance(DateFormat.MEDIUM).format(time) + "] ";
    textArea.appendText(stamp + message);
  }

  /** The view is no longer shown: its widgets go. */
  public void dispose()
  {
    if (contentPanel != null)
      contentPanel.dispose();
    super.dispose();
  }

  public int getMaxCharacters()
  {
    return MAX_CHARACTERS;
  }

  public boolean isShowZentariaMessages()
  {
    return showZentariaMessages;
  }

  /** Whether the view shows the program's own messages besides the application's. */
  public void setShowZentariaMessages(boolean showZentariaMessages)
  {
    this.showZentariaMessages = showZentariaMessages;
  }

  public boolean isAddTimeStampsInApps()
  {
    return addTimeStampsInApps;
  }

  /** Whether each message shows the time it was written. */
  public void setAddTimeStampsInApps(boolean addTimeStampsInApps)
  {
    this.addTimeStampsInApps = addTimeStampsInApps;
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
}
