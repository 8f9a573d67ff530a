package com.zentaria.gui.views;

import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsForm;

import java.util.HashMap;
import java.util.Map;

/**
 * A settings view of a model feature: its content panel holds a form, one per view id that shows it.
 */
public class FeatureViewInfo extends ViewDescriptor
{
  /** Which part of the documentation the view's help opens. */
  public enum HelpMode
  {
    WINDOW, TOOLS, STATISTICS
  }

  /** Null for the help of the feature itself. */
  private HelpMode helpMode;

  private Map<String, CsForm> forms = new HashMap<String, CsForm>();

  public FeatureViewInfo(String tag, String description)
  {
    super(tag, "settings", description);
  }

  public HelpMode getHelpMode()
  {
    return helpMode;
  }

  public void setHelpMode(HelpMode helpMode)
  {
    this.helpMode = helpMode;
  }

  /** The form shown for the given view id; made on first request, titled with the window description. */
  public CsForm getForm(String viewID)
  {
    CsForm form = forms.get(viewID);
    if (form == null)
    {
      form = new CsForm(viewID, getWindowDescription());
      forms.put(viewID, form);
    }
    return form;
  }

  /** The panel holding the form of this view's own tag. */
  @Override
  public CsContentPanel getContentPanel()
  {
    if (contentPanel == null)
    {
      contentPanel = new CsContentPanel(tag);
      contentPanel.addWidget(getForm(tag), 0, 0);
    }
    return contentPanel;
  }

  @Override
  public void dispose()
  {
    forms.clear();
    super.dispose();
  }
}
