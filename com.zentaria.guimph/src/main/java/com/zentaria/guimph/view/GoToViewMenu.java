package com.zentaria.guimph.view;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.GoToViewBtnAction;
import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.ViewBase;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.menus.CsMenuItemContainer;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsMenuModifierGlobal;

/**
 * The menu of a go-to-view button: one entry per view of the model; choosing one shows the view in
 * the button's graphics. Subclasses make the entries' actions and name the graphics they act on.
 */
public class GoToViewMenu extends CsMenuModifierGlobal
{
  protected final GoToViewBtnAction.Type type;
  private DesktopWindow desktop;

  public GoToViewMenu(GoToViewBtnAction.Type type, CsMenuManager menuManager)
  {
    this.type = type;
    setMenuManager(menuManager);
  }

  public void setDesktop(DesktopWindow desktop)
  {
    this.desktop = desktop;
    if (getActionManager() == null && desktop != null)
      setActionManager(desktop.getActionManager());
  }

  public MphDesktopWindow getDesktop()
  {
    return (MphDesktopWindow) desktop;
  }

  protected void populate(CsMenuItemContainer container)
  {
    updateMenu(container);
  }

  /** Lists the model's views in the menu, each as the action createViewAction makes for it. */
  protected void updateMenu(CsMenuItemContainer menuToUpdate)
  {
    clearContainer(menuToUpdate);
    Model model = getDesktop() != null ? getDesktop().getModel() : null;
    if (model == null)
      return;
    for (View view : model.view())
    {
      CsAction action = createViewAction(view);
      if (action != null)
        addAction(action, menuToUpdate.getFullName());
    }
  }

  /** The action that shows the view; none unless a subclass makes one. */
  protected CsAction createViewAction(View view)
  {
    return null;
  }

  /** The view the graphics shows now. */
  protected ViewBase getCurrentViewBase()
  {
    return null;
  }

  /** The graphics the menu's views are shown in. */
  protected MainAxisView getMainAxisView()
  {
    return getDesktop() != null ? getDesktop().getMainGuiAxisView() : null;
  }

  /** The kind of scene the graphics shows (geometry, mesh, results). */
  protected GuiInfo.GuiViewType getViewType()
  {
    return GuiInfo.GuiViewType.GEOM;
  }
}
