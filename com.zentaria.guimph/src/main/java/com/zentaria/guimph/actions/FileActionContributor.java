/*
 * Registers the file commands of a model's desktop window and then places some of them by tag: the
 * main tool bar gets four of them and the File menu five, with Exit only in the menu.
 */
package com.zentaria.guimph.actions;

import com.zentaria.guimph.MphAbstractActionContributor;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsRibbonAndMainMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * The file commands of a model's desktop window (opening a model file, saving, closing the window, ...), its File
 * menu and its main tool bar.
 */
public class FileActionContributor extends MphAbstractActionContributor
{
  @Override
  public void addActions(CsActionManager actionManager)
  {
    actionManager.addAction(new OpenAction());
    // Makes one FileAction for each Type with no window tag or target axis, enabled at first, so
    // Print and Image snapshot act on the window's main graphics.
    for (FileAction.Type type : FileAction.Type.values())
      actionManager.addAction(new FileAction(type));
  }

  @Override
  public void addToolBarItems(CsToolBarManager toolBarManager)
  {
    // The order of this array is the order of the buttons on the main tool bar.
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
    // The separators split the File menu into opening, saving and exit groups.
    file.addSeparator();
    file.addAction(FileAction.Type.SAVE_APPLICATION.getTag());
    file.addAction(FileAction.Type.SAVE_APPLICATION_AS.getTag());
    file.addSeparator();
    file.addAction(FileAction.Type.EXIT.getTag());
  }
}
