package com.zentaria.guimph.views;

import com.zentaria.gui.OptionalViewFactory;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guimph.actions.MphWindowAction;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.actions.CsAction;

/**
 * A toggle of the application builder's window that shows or hides one of its views: the settings of the node
 * selected last (no view tag), or the optional view of the tag.
 */
public class EditorViewToggleAction extends MphWindowAction
{
  private final String viewTag;

  public EditorViewToggleAction(String tag, String text, String viewTag)
  {
    super(tag, CsAction.ActionType.TOGGLE, text, null, null, new CsAction.KeyboardAccelerator[0]);
    this.viewTag = viewTag;
    setSelected(viewTag == null);
  }

  protected void doAction()
  {
    if (viewTag != null && isSelected())
      OptionalViewFactory.showView(viewTag, getDesktopWindow());
    else if (viewTag != null)
      OptionalViewFactory.hideView(viewTag, getDesktopWindow());
    else
    {
      ViewDescriptor settings = getDesktopWindow().getFeatureViewManager().getActiveView();
      if (settings != null && isSelected())
        getDesktopWindow().getViewManager().showView(settings);
      else if (settings != null)
        getDesktopWindow().getViewManager().hideView(settings);
    }
  }

  protected UndoType getUndoType()
  {
    return UndoType.NONE;
  }
}
