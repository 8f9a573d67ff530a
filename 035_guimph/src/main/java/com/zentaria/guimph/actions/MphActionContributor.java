package com.zentaria.guimph.actions;

import com.zentaria.guimph.MphAbstractActionContributor;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsRibbonAndMainMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * The actions of a model's desktop window that the window itself runs (a new model, opening and saving its file,
 * the model tree nodes' menu, node groups), its File menu and its main tool bar.
 */
public class MphActionContributor extends MphAbstractActionContributor
{
  @Override
  public void addActions(CsActionManager actionManager)
  {
    actionManager.addAction(new NewAction());
    actionManager.addAction(new OpenAction());
    for (FileAction.Type type : FileAction.Type.values())
      actionManager.addAction(new FileAction(type));
    for (EntityAction.Type type : EntityAction.Type.values())
      actionManager.addAction(new EntityAction(type));
    for (AddNodeGroupAction.Type type : AddNodeGroupAction.Type.values())
      actionManager.addAction(new AddNodeGroupAction(type));
    actionManager.addAction(new CompareWithClipBoardAction(CompareWithClipBoardAction.Type.CLIPBOARD));
  }

  @Override
  public void addToolBarItems(CsToolBarManager toolBarManager)
  {
    for (String tag : new String[] { NewAction.TAG, OpenAction.TAG, FileAction.Type.SAVE_APPLICATION.getTag(),
      FileAction.Type.SAVE_APPLICATION_AS.getTag() })
      toolBarManager.addAction(tag, CsMenuManager.MAINTOOLBAR);
  }

  @Override
  protected void addMenuItems(CsRibbonAndMainMenuManager menuManager, MphDesktopWindow window)
  {
    CsRibbonAndMainMenuManager.CsMainMenu file = menuManager.getFileMenu();
    file.addAction(NewAction.TAG);
    file.addAction(OpenAction.TAG);
    file.addSeparator();
    file.addAction(FileAction.Type.SAVE_APPLICATION.getTag());
    file.addAction(FileAction.Type.SAVE_APPLICATION_AS.getTag());
    file.addSeparator();
    file.addAction(FileAction.Type.EXIT.getTag());
  }
}
