package com.zentaria.widgets.menus;

import com.zentaria.widgets.actions.CsActionInfo;

/**
 * A menu that is connected to an action.
 */
public class CsMenuWithAction extends CsMenu {

  private boolean forceSwitcher;
  private CsActionInfo actionInfo;
  
  CsMenuWithAction(String tag, String txt, CsActionInfo actionInfo, CsMenuItemContainer p,
      int rd) {
    // Without a modifier this uses the shorter CsMenu constructor. The modifier variant passes a
    // null icon and visible set to true.
    super(tag, txt, p, rd);
    this.actionInfo = actionInfo;
  }
  
  CsMenuWithAction(String tag, String txt, CsActionInfo actionInfo, CsMenuItemContainer p, 
      int rd, CsMenuModifier modifier) {
    super(tag, txt, null, p, rd, true, modifier);
    this.actionInfo = actionInfo;
  }
  
  /**
   * @return returns the info for the action connected to this menu
   */
  public CsActionInfo getActionInfo() {
    return this.actionInfo;
  }

  public boolean isForceSwitcher() {
    return forceSwitcher;
  }

  /**
   * Returns this so the call can be chained after creation.
   */
  public CsMenuWithAction setForceSwitcher(boolean showFullMenu) {
    this.forceSwitcher = showFullMenu;
    return this;
  }
}
