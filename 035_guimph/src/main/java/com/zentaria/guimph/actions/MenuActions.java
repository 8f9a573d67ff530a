package com.zentaria.guimph.actions;

/**
 * The tags of the actions that open menus.
 */
public class MenuActions
{
  /** Opens a menu of the tool bar (the button of a tool bar menu). */
  public static final String TOOLBAR_MENU = "toolbar_menu";
}
