/*
 * Go-to-view menu bound to an application main view. Each view entry becomes a LoadViewAction,
 * preselected when it is the original of the current view. A separator and a reset-view action are
 * appended when the current view is a View. The current view, main axis view and view type all
 * come from the held main view.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.guimph.actions.GoToViewBtnAction;
import com.zentaria.guimph.view.GoToViewMenu;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.ViewBase;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.menus.CsMenuItemContainer;
import com.zentaria.widgets.menus.CsMenuManager;

public class ViewMenu extends GoToViewMenu
{

  private ApplicationMainAxisView mainView;

  public ViewMenu(GoToViewBtnAction.Type menuCommand, ApplicationMainAxisView mainView)
  {
    super(menuCommand, new CsMenuManager());
    this.mainView = mainView;
  }

  @Override
  protected CsAction createViewAction(View view)
  {
    LoadViewAction viewButton = new LoadViewAction(type.getActionType(), view, this.mainView);
    viewButton.setDesktop(getDesktop());

    final ViewBase currView = this.mainView.getCurrentView();
    // Compares by reference, so only the exact View object that the current view was made from is
    // marked selected.
    if (currView != null && currView.getOriginal() == view)
    {
      viewButton.setSelected(true);
    }
    return viewButton;
  }

  @Override
  protected void updateMenu(CsMenuItemContainer menuToUpdate)
  {
    // Without a main view the menu is left as is; not even the superclass update runs.
    if (this.mainView == null)
      return;

    super.updateMenu(menuToUpdate);

    // instanceof is false for a null current view, so no reset entry is added then.
    if (this.mainView.getCurrentView() instanceof View)
    {
      getMenuManager().addSeparator(menuToUpdate.getFullName());

      addAction(new ApplicationResetViewAction(mainView, ApplicationResetViewAction.Type.RESET_APP_VIEW_MENU), menuToUpdate.getFullName());
    }
  }

  @Override
  protected ViewBase getCurrentViewBase()
  {
    return this.mainView.getCurrentView();
  }

  @Override
  protected MainAxisView getMainAxisView()
  {
    return this.mainView;
  }

  @Override
  protected GuiInfo.GuiViewType getViewType()
  {
    return this.mainView.getSceneInfo().viewType;
  }

}
