package com.zentaria.guimph.actions;

import com.zentaria.util.classes.TargetGuiType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.menus.CsMenuModifier;
import com.zentaria.widgets.menus.CsRibbonAndMainMenuManager;

/**
 * A ribbon button with a drop-down menu of its own (createMenuModifier): the button is the action,
 * the menu offers its items.
 */
public abstract class RibbonComboAction extends DesktopAction
{
  /** The button placed last in a ribbon section, or null. */
  private CsRibbonAndMainMenuManager.CsRibbonMenu placed;

  public RibbonComboAction(String tag, CsAction.ActionType type, String text, CsIcon icon, String toolTip)
  {
    super(tag, type, text, icon, toolTip);
  }

  /** The button's menu. */
  protected abstract CsMenuModifier createMenuModifier();

  /** Places the button, with its menu, in the ribbon section. */
  public RibbonComboAction addToSection(CsRibbonAndMainMenuManager.CsRibbonSection section)
  {
    placed = section.addMenuWithActionAndModifier(getTag(), getInternalText(), new CsActionInfo(getTag()), createMenuModifier(), false);
    return this;
  }

  /** The button placed last shows in the kind of GUI (the ribbon, tool bars, all). */
  public RibbonComboAction applyTargetGuiType(TargetGuiType targetGuiType)
  {
    if (placed != null)
      placed.setTargetGuiType(targetGuiType);
    return this;
  }
}
