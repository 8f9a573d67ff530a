package com.zentaria.gui.views;

import com.zentaria.gui.ViewManager;
import com.zentaria.widgets.CsComboBox;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsPushButton;
import com.zentaria.widgets.CsTextArea;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;

/**
 * An about dialog: an icon beside the main text, the content the subclass builds (versions,
 * products) and a Close button, with the widgets the subclass puts left of it. An info type panel
 * chooses among texts (acknowledgements, licence, ...) shown in its text area.
 */
public abstract class BaseAboutView extends ViewDescriptor
{
  private CsTextArea entryText;

  public BaseAboutView(String tag, String title)
  {
    super(tag, "dialog", title);
  }

  /** Whether the view has something to show. */
  protected abstract boolean isAvailable();

  protected abstract void buildContent(CsGridPanel panel);

  protected abstract CsWidget createMainWidget();

  protected abstract CsWidget createIconWidget();

  /** The widgets shown left of the Close button, or null. */
  protected CsWidget getWidgetsLeftOfButtons()
  {
    return null;
  }

  @Override
  public void preInit()
  {
    if (contentPanel != null)
      return;
    contentPanel = new CsContentPanel(getContentTag());
    contentPanel.addWidget(createIconWidget(), 0, 0);
    contentPanel.addWidget(createMainWidget(), 0, 1);
    if (isAvailable())
    {
      CsGridPanel panel = new CsGridPanel(tag + "_content", null);
      buildContent(panel);
      contentPanel.addSpanningWidget(panel, 1, 0, 1, 2);
    }
    CsGridPanel buttons = new CsGridPanel(tag + "_buttons", null);
    CsWidget left = getWidgetsLeftOfButtons();
    if (left != null)
      buttons.addWidget(left, 0, 0);
    CsPushButton close = new CsPushButton("close", "Close");
    close.addTriggerListener(new ICsTriggerListener()
    {
      public void triggerActivated(CsTriggerEvent e)
      {
        if (desktop != null)
          desktop.getViewManager().hideDialog(BaseAboutView.this);
      }
    });
    buttons.addWidget(close, 0, 1);
    contentPanel.addSpanningWidget(buttons, 2, 0, 1, 2);
    defaultButton = "close";
  }

  /** A text of the given width in pixels. */
  protected CsWidget createTextWidget(String text, int width)
  {
    CsLabel label = new CsLabel(tag + "_text", "#" + text);
    label.setSize(width, -1);
    return label;
  }

  /**
   * A combo box "infotype" choosing among the info types (keys, shown by their labels), told to
   * the listener, above the text area that showEntry fills.
   */
  protected CsGridPanel createInfoTypePanel(ICsTriggerListener listener, String[] keys, String[] labels)
  {
    CsGridPanel panel = new CsGridPanel(tag + "_infotypes", null);
    CsComboBox combo = new CsComboBox("infotype", keys, labels);
    combo.addTriggerListener(listener);
    panel.addWidget(combo, 0, 0);
    entryText = new CsTextArea(tag + "_infotext", 500, 200, "");
    panel.addWidget(entryText, 1, 0);
    return panel;
  }

  public CsComboBox getComboBox(String tag)
  {
    return contentPanel.getComboBox(tag);
  }

  /** Shows the entry's text in the info text area. */
  protected void showEntry(ViewManager.ViewEntry entry)
  {
    if (entryText != null)
      entryText.setText(entry.getContent());
  }
}
