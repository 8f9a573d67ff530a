/*
 * Fills the workbench window's cool bar, menu bar and status line from the desktop's toolbar, menu
 * and action managers, and links desktop actions to workbench commands and handlers.
 * setWindowAndDesktop has to be called before the workbench invokes the fill and make methods,
 * since they read desktopWindow or desktop. makeActions wraps the workbench help actions as
 * runnables in the desktop action manager and then registerCommands ties each desktop action to a
 * workbench command where one is defined. Menus are rebuilt from their desktop definition each
 * time they open.
 */
package com.zentaria.gui.swt;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.tk.swt.SWTMenuBuilder;
import com.zentaria.widgets.tk.swt.SWTToolBarBuilder;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

public class DesktopActionBarAdvisor extends ActionBarAdvisor {

  private DesktopWindow desktopWindow;
  private SWTDesktop desktop;

  public DesktopActionBarAdvisor(IActionBarConfigurer configurer) {
    super(configurer);
  }

  void setWindowAndDesktop(DesktopWindow desktopWindow, SWTDesktop desktop) {
    this.desktopWindow = desktopWindow;
    this.desktop = desktop;
  }

  @Override
  protected void fillCoolBar(ICoolBarManager cbManager) {
    // The toolbar is built from the desktop's "maintoolbar" definition; SWT.WRAP lets its items
    // wrap onto further rows.
    ToolBarManager topToolbar = new ToolBarManager(SWT.WRAP);
    new com.zentaria.widgets.menus.CsToolBarBuilder(SWTToolBarBuilder.getInstance()).build(new com.zentaria.widgets.tk.swt.SWTContributionManager(topToolbar), desktopWindow.getToolbarManager().getToolBar("maintoolbar"),
        desktopWindow.getActionManager());
    cbManager.add(topToolbar);
    // The desktop keeps both the toolbar and the cool bar for its own later use.
    desktop.setMainToolBar(new ToolBarManager[] {topToolbar});
    desktop.setMainCoolBar(cbManager);
  }

  @Override
  protected void fillMenuBar(IMenuManager menuBar) {
    CsMenuManager csMenuManager = desktopWindow.getMenuManager();
    CsActionManager csActionManager = desktopWindow.getActionManager();
    // Hidden top-level menus get no entry in the menu bar at all.
    for(CsMenu menu : (List<CsMenu>) (List) csMenuManager.getTopLevelMenus()) {
      if(!menu.isVisible())
        continue;
      MenuManager m = SWTMenuBuilder.createMenu(menu, csActionManager);
      // Removing all items on show, together with the listener, empties each menu and fills it
      // afresh from its desktop definition whenever it opens, so changes to that definition appear
      // the next time.
      m.setRemoveAllWhenShown(true);
      m.addMenuListener(new MenuPopulateListener(menu.getTag()));
      menuBar.add(m);
    }
  }

  @Override
  protected void fillStatusLine(IStatusLineManager statusLine) {
    desktop.getStatusLineManager().initStatusLine(statusLine, desktop);
  }

  @Override
  protected void makeActions(final IWorkbenchWindow window) {
    // Help actions
    registerAction(ActionFactory.HELP_CONTENTS.create(window));
    registerAction(ActionFactory.HELP_SEARCH.create(window));
    registerAction(ActionFactory.DYNAMIC_HELP.create(window));

    // The help actions go into the desktop action manager as runnables under the tags help_desk,
    // help_search and dynamic_help; dynamic_help is the tag ActionCommandHandler prepares help
    // plug-ins for.
    IAction helpDesk = getAction(ActionFactory.HELP_CONTENTS.getId());
    final Runnable helpDeskRun = new Runnable() {
          public void run() {
              helpDesk.run();
          }
    };
    desktopWindow.getActionManager().addRunnable("help_desk", helpDeskRun);

    IAction helpSearch = getAction(ActionFactory.HELP_SEARCH.getId());
    final Runnable helpSearchRun = new Runnable() {
          public void run() {
              helpSearch.run();
          }
    };
    desktopWindow.getActionManager().addRunnable("help_search", helpSearchRun);

    IAction dynHelp = getAction(ActionFactory.DYNAMIC_HELP.getId());
    final Runnable dynHelpRun = new Runnable() {
          public void run() {
              dynHelp.run();
          }
    };
    desktopWindow.getActionManager().addRunnable("dynamic_help", dynHelpRun);


    registerCommands();
  }

  private void registerCommands() {
    IWorkbench images = getActionBarConfigurer().getWindowConfigurer().
        getWorkbenchConfigurer().getWorkbench();
    ICommandService commandSupport = images.getService(ICommandService.class);

    CsActionManager manager = desktopWindow.getActionManager();
    IHandlerService handlerService = images.getService(IHandlerService.class);
    CsAction[] allActions = manager.getActions();

    // Command tags that already have an active handler; a tag shared by several actions gets one
    // handler, for the first such action.
    HashSet<String> used = new HashSet<String>();
    for(int i = 0; i < allActions.length; i++) {
      String commandTag = allActions[i].getCommandTag();
      IAction action = (IAction) allActions[i].getToolkitAction().getNativeItem();
      String fullId = "com.zentaria.guimph." + commandTag;
      Command command = commandSupport.getCommand(fullId);

      if(command.isDefined()) {
        // The definition id links the action to the command, so the command's key bindings apply
        // to it.
        action.setActionDefinitionId(fullId);

        try {
          // Commands in the "com.zentaria.modeltreeview" category get a definition id here but no
          // handler.
          if(!command.getCategory().getId().equals("com.zentaria.modeltreeview") && !used.contains(commandTag)) {
            registerAction(action);
            handlerService.activateHandler(fullId, new ActionCommandHandler(
                desktop, manager, commandTag));

            used.add(commandTag);
          }
        } catch(NotDefinedException e) { /* ignore */ }
      } else {
        // Otherwise the command is looked up by the accelerator text after the last '@', in the
        // same form ActionHandlerRegistry uses; a match only sets the definition id and activates
        // no handler here.
        String cmdName = getCommandName(action);
        Command cmd = commandSupport.getCommand("com.zentaria.guimph." + cmdName);
        if(cmd.isDefined()) {
          action.setActionDefinitionId("com.zentaria.guimph." + cmdName);
        }
      }
    }
  }

  private String getCommandName(IAction action) {
    String text = action.getText();
    int pos = text.lastIndexOf('@');
    if(pos >= 0) {
      text = text.substring(pos+1);
    }
    // Text "Open@Meta+O" becomes "m1+o"; text without '@' is converted whole.
    return text.toLowerCase(Locale.ENGLISH).replace("ctrl", "m1").replace("meta", "m1");
  }

  private void registerAction(IAction action) {
    register(action);
  }

  private class MenuPopulateListener implements IMenuListener {
    private String menuTag;

    public MenuPopulateListener(String menuTag) {
      this.menuTag = menuTag;
    }

    /**
     * The menu is fetched by tag on every show, so the current definition in the menu manager is
     * used.
     */
    public void menuAboutToShow(IMenuManager man) {
      CsMenuManager menuManager = desktopWindow.getMenuManager();
      CsActionManager actionManager = desktopWindow.getActionManager();
      SWTMenuBuilder.fillMenu(man, menuManager.getMenu(menuTag), actionManager);
    }
  }

}
