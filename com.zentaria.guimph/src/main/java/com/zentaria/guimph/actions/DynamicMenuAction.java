package com.zentaria.guimph.actions;

import com.zentaria.guimph.DynamicActionGroup;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.menus.CsMenuModifier;

/**
 * A ribbon button whose menu lists actions made when it opens (its action group), one for each
 * feature of its operation types that the model holds then; the button itself opens the menu.
 */
public abstract class DynamicMenuAction extends RibbonComboAction
{
  private final AppOperationID[] operationIds;

  /**
   * @param operationIds the operation types of the features the menu's actions are made for
   */
  public DynamicMenuAction(String id, CsIcon icon, String title, AppOperationID[] operationIds)
  {
    super(id, CsAction.ActionType.PUSH, title, icon, null);
    this.operationIds = operationIds;
  }

  public AppOperationID[] getOperationIds()
  {
    return operationIds;
  }

  /** Where the button stands: "tab@section.action" for each ribbon place. */
  protected abstract String[] getMenuPaths();

  /** The button's menu. */
  public abstract DynamicActionGroup createActionGroup();

  /** The button's menu, for the button's window. */
  @Override
  protected CsMenuModifier createMenuModifier()
  {
    DynamicActionGroup group = createActionGroup();
    if (getDesktop() != null)
      group.setDesktop(getDesktop());
    return group;
  }

  /** The button opens its menu; choosing an item runs it. */
  protected void doAction()
  {
  }

  public UndoType getUndoType()
  {
    return UndoType.NONE;
  }

  /** An item of the menu: it acts on one feature of the model (or makes one). */
  public abstract static class ItemAction extends DesktopAction
  {
    /**
     * @param idPrefix the prefix of the menu's action ids (the group's)
     * @param rootActionId the id of the menu's button, which the item is recorded under
     */
    public ItemAction(String id, String idPrefix, String rootActionId, String title, CsIcon icon)
    {
      super(idPrefix == null ? id : idPrefix + "_" + id, rootActionId, CsAction.ActionType.PUSH, title, icon);
    }

    /** What the item does. */
    protected abstract void execute();

    /** Called with the feature the item made, before it is selected; nothing here. */
    protected void onFeatureCreated(PropFeature feature)
    {
    }

    protected void doAction()
    {
      execute();
    }

    public UndoType getUndoType()
    {
      return UndoType.MODEL;
    }
  }
}
