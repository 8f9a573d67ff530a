/*
 * Declares building and editing a menu structure whose items are attached under a parent named by
 * a tag string: separators, actions, menus and menus that carry an action. It also declares
 * removing a container or only its children, and looking up the top-level menus or one menu by
 * tag.
 */
package com.zentaria.widgets.interfaces;

import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuAction;
import com.zentaria.widgets.menus.CsMenuItemContainer;
import com.zentaria.widgets.menus.CsMenuModifier;
import com.zentaria.widgets.menus.CsMenuSeparator;
import com.zentaria.widgets.menus.CsMenuWithAction;

import java.util.List;

public interface ICsMenuManager {
    void removeContainer(CsMenuItemContainer container);

    void removeChildContainers(CsMenuItemContainer container);

    /**
     * The four addSeparator overloads differ only in whether a tag and an insertion index are
     * supplied; the interface does not say what is used when either is left out.
     */
    CsMenuSeparator addSeparator(String label);

    CsMenuSeparator addSeparator(String label, int index);

    CsMenuSeparator addSeparator(String tag, String label);

    CsMenuSeparator addSeparator(String tag, String label, int index);

    CsMenuAction addAction(String actionName, String parentTag);

    CsMenuAction addAction(String actionName, String parentTag, int index);

    CsMenuAction addAction(CsActionInfo action, String parentTag);

    CsMenuAction addAction(CsActionInfo action, String parentTag, int index);

    CsMenuWithAction addMenuWithAction(String actionName, String label, CsActionInfo action, String parentTag);

    CsMenuWithAction addMenuWithAction(String actionName, String label, CsActionInfo action, CsMenuModifier modifier,
            String parentTag);

    CsMenu addMenu(String name, String label, String parentTag, int index, boolean showChecked);

    CsMenu addMenu(String name, String label, CsIcon icon, String parentTag, int index, boolean showChecked,
            CsMenuModifier modifier);

    List<CsMenu> getTopLevelMenus();

    CsMenu getMenu(String tag);
}
