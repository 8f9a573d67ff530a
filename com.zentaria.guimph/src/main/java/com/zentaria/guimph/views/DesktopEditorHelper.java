package com.zentaria.guimph.views;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.featuredata.INonEntityItemProvider;
import com.zentaria.widgets.actions.CsAction;

/**
 * The helper of an editor desktop's editors of one kind (forms, or methods' code): it shows their views, enables
 * their actions and opens a feature (or the feature of a node of the builder's tree) in an editor of its kind.
 */
public class DesktopEditorHelper implements EditorHelper
{
  private final MphDesktopWindow window;
  private final IEditorDesktop.EditorType type;

  public DesktopEditorHelper(MphDesktopWindow window, IEditorDesktop.EditorType type)
  {
    this.window = window;
    this.type = type;
  }

  public void selectView(String viewTag)
  {
    window.makeViewCurrent(viewTag);
  }

  public void setActionsEnabled(boolean enabled, String[] actionTags)
  {
    for (String tag : actionTags)
    {
      // the debugger's step actions are the method editor's, which this window may not have
      CsAction action = window.getActionManager().getAction(tag);
      if (action != null)
        action.setEnabled(enabled);
    }
  }

  public void openEditor(Object object)
  {
    if (object instanceof INonEntityItemProvider)
      object = ((INonEntityItemProvider) object).getAssociatedItem();
    if (object instanceof AppBuilderFeature)
      ((IEditorDesktop) window).openEditor((AppBuilderFeature) object, type);
  }
}
