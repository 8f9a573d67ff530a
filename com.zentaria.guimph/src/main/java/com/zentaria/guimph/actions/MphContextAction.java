package com.zentaria.guimph.actions;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.status.ActionStatus;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.ICsModelContext;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionContext;

import java.util.List;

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

  /** The context object as a model entity, or null when it is none. */
  public ModelEntity getContextEntity()
  {
    Object context = getContextObject();
    return context instanceof ModelEntity ? (ModelEntity) context : null;
  }

  /** The selected object (the context object, else the model tree's node) as a model entity, or null. */
  public ModelEntity getSelectedEntity()
  {
    Object selected = getSelectedObject();
    return selected instanceof ModelEntity ? (ModelEntity) selected : null;
  }

  /** All the objects of the window's model context (the nodes selected together). */
  public List<Object> getContextObjects()
  {
    return getDesktop().getModelContext().getSelection();
  }

  /** The window that shows the view the action acts in. */
  public MphDesktopWindow getParentView()
  {
    return getDesktop();
  }

  /** Whether the window may keep the action for other contexts; not when it acts on the context object it was made for. */
  public boolean isCacheable()
  {
    return true;
  }

  /** The action ran: the window's views show what it changed, as its status says. */
  protected void handleStatus(ActionStatus status)
  {
    status.update(getDesktop());
  }

  /** The model of the context object (a model of its own, such as a form's local model), or else the window's. */
  public com.zentaria.model.dbimodel.Model getContextModel()
  {
    Object context = getContextObject();
    return context instanceof ModelEntity ? ((ModelEntity) context).getModel() : getModel();
  }
}
