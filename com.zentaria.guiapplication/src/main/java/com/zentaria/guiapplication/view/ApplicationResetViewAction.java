/*
 * Resets the view currently shown by an application main-axis view. When that view is an AppView,
 * its original View creates a duplicate view from it, then the main-axis view goes to the
 * original's tag and the 3D canvas re-renders. Any other current view is left alone. The menu
 * variant is enabled only while the desktop is not blocked. The action records no undo.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.ViewBase;
import com.zentaria.model.dbimodel.application.AppView;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

public class ApplicationResetViewAction extends CsAction {
  private ApplicationMainAxisView view;
  private Type type;

  public ApplicationResetViewAction(ApplicationMainAxisView view, Type type) {
    // The Type's tag becomes the action's tag, so each variant registers under its own tag.
    super(type.getTag(), "Reset_current_view", new CsIcon("reset_view.png"));
    this.view = view;
    this.type = type;
  }

  protected void performAction() {
    ViewBase vb = this.view.getCurrentView();
    if (vb instanceof AppView) {
      View module = (View)vb.getOriginal();
      module.createDuplicateView((AppView)vb);
      this.view.goToView(module.tag(), false);
      this.view.getCanvas3d().render();
    }
  }

  public boolean isEnabled() {
    switch(this.type) {
    case RESET_APP_VIEW_MENU:
      if(super.isEnabled() && !this.view.getDesktop().isBlocked()) {
        return true;
      } else {
        return false;
      }
    default:
      return super.isEnabled();
    }
  }

  public UndoType getUndoType() {
    return UndoType.NO_UNDO;
  }

  public static enum Type {
    RESET_APP_VIEW("reset_app_view"), RESET_APP_VIEW_MENU("reset_app_view_menu");

    private final String tag;

    private Type(String tag) {
      this.tag = tag;
    }

    public String getTag() {
      return this.tag;
    }
  }
}
