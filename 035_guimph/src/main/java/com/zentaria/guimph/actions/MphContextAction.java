package com.zentaria.guimph.actions;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.ICsModelContext;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionContext;

/**
 * An action on the object of its window's model context (the selected node of the model tree, or
 * the object of the current editor): getContextObject.
 */
public abstract class MphContextAction extends MphAction
{
  public MphContextAction(String tag, String text, CsIcon icon)
  {
    super(tag, text, icon);
  }

  public MphContextAction(String tag, String text, CsIcon icon, CsAction.KeyboardAccelerator... accelerators)
  {
    super(tag, text, icon, accelerators);
  }

  public MphContextAction(String tag, CsAction.ActionType type, String text, CsIcon icon, String toolTip,
    CsAction.KeyboardAccelerator... accelerators)
  {
    super(tag, type, text, icon, toolTip, accelerators);
  }

  /**
   * The object the action acts on where it was triggered: the model tree's node when it runs from
   * the tree or a context menu, else the window's context object.
   */
  protected Object resolveContext(MphDesktopWindow window, CsActionContext actionContext, String menuContext)
  {
    ICsModelContext context = window.getModelContext();
    if (menuContext != null || actionContext != null && actionContext.getType() == CsActionContext.Type.TREE)
      return context.getTreeContext();
    return context.getContext();
  }

  /** The model of the context object (a model of its own, such as a form's local model), or else the window's. */
  public com.zentaria.model.dbimodel.Model getContextModel()
  {
    Object context = getContextObject();
    return context instanceof ModelEntity ? ((ModelEntity) context).getModel() : getModel();
  }
}
