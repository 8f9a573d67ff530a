package com.zentaria.guimph.actions;

import com.zentaria.util.classes.UndoType;

/**
 * The tags of the actions that open menus.
 */
public class MenuActions
{
  /** Opens a menu of the tool bar (the button of a tool bar menu). */
  public static final String TOOLBAR_MENU = "toolbar_menu";

  /**
   * The button of a tool bar menu (the first item of a results tool bar), whose items run their own actions; it runs
   * nothing itself. It shows no widget: the menu it opens is empty ({@link com.zentaria.guimph.ToolBarMenuModifier}).
   */
  public static class ToolBarMenuAction extends MphAction
  {
    public ToolBarMenuAction()
    {
      super(TOOLBAR_MENU, "Menu", null);
      setVisible(false);
    }

    protected void doAction()
    {
    }

    public UndoType getUndoType()
    {
      return UndoType.NONE;
    }
  }
}
