package com.zentaria.guimph;

import com.zentaria.widgets.menus.CsMenuItemContainer;
import com.zentaria.widgets.menus.CsMenuModifier;

/**
 * The modifier of the empty menu that opens a group of a window's tool bar: the group's tools are
 * the tool bar's own items, so the menu is emptied each time it is shown.
 */
public class ToolBarMenuModifier extends CsMenuModifier
{
  protected void populate(CsMenuItemContainer container)
  {
    clearContainer(container);
  }
}
