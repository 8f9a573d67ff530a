package com.zentaria.guimph.actions;

import com.zentaria.gui.AbstractActionContributor;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;

/** The actions of a model's desktop window that the window itself runs (a new model, the model tree nodes' menu, node groups, a tool bar menu's button). */
public class MphActionContributor extends AbstractActionContributor
{
  @Override
  public void addActions(CsActionManager actionManager)
  {
    actionManager.addAction(new NewAction());
    for (EntityAction.Type type : EntityAction.Type.values())
      actionManager.addAction(new EntityAction(type));
    for (AddNodeGroupAction.Type type : AddNodeGroupAction.Type.values())
      actionManager.addAction(new AddNodeGroupAction(type));
    actionManager.addAction(new CompareWithClipBoardAction(CompareWithClipBoardAction.Type.CLIPBOARD));
    actionManager.addAction(new MenuActions.ToolBarMenuAction());
  }

  /** A material's add_material_to_library_<library>, made for the library its menu names. */
  @Override
  public CsAction getAction(CsActionInfo actionInfo)
  {
    String tag = actionInfo.getTag();
    return tag.startsWith(AddMaterialToLibraryAction.PREFIX) ? new AddMaterialToLibraryAction(tag.substring(AddMaterialToLibraryAction.PREFIX.length())) : null;
  }
}
