/*
 * Builds a window's menu bar from the top-level menus of a CsMenuManager and fills each menu
 * lazily. The constructor creates one JFace MenuManager per top-level menu and installs the bar on
 * the window. A listener shared by all of these menus refills a menu from its CsMenu definition
 * each time it is about to show. dispose releases the bar and drops every reference.
 */
package com.zentaria.widgets.tk.swt.internal;

import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.tk.swt.SWTMenuBuilder;

import java.util.List;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Decorations;

/**
 * SWT menubar builder.
 * This class will take a {@link Decorations} window and a {@link CsMenuManager}
 * from which it will create and add a menubar.
 *
 */
public class SWTMenuBarManager {

    private Decorations window = null;
    private CsMenuManager menuManager = null;
    private CsActionManager actionManager = null;
    private MenuManager menuBarManager = null;

    /**
     * One instance serves every top-level menu. The manager id is the key back into menuManager,
     * so opening a menu whose id has no CsMenu throws a NullPointerException.
     */
    private IMenuListener menuListener = new IMenuListener() {

        public void menuAboutToShow(IMenuManager manager) {
            CsMenu menu = menuManager.getMenu(manager.getId());
            if (menu==null)
                throw new NullPointerException("No menu named '"
                        +manager.getId()+"' in MenuManager.");
            // Runs on every show, so the items reflect the CsMenu and actionManager as they are at
            // that moment.
            SWTMenuBuilder.fillMenu(menu,manager,actionManager);
        }
    };

    /**
     * Create the menu manager and set the menu bar of the given window.
     */
    public SWTMenuBarManager(Decorations window,
                             CsMenuManager menuManager,
                             CsActionManager actionManager) {
        // All three arguments are checked before any field is set, so a rejected call never
        // reaches setMenuBar.
        if (menuManager==null)
            throw new NullPointerException ("The menu manager cannot be null.");
        if (actionManager==null)
            throw new NullPointerException ("The action manager cannot be null");
        if (window==null)
            throw new NullPointerException ("The window of the menu bar "
                +"manager cannot be null.");

        this.menuManager   = menuManager;
        this.actionManager = actionManager;
        this.window        = window;

        this.menuBarManager = new MenuManager();
        // The top-level list is cast unchecked to CsMenu elements, and its order becomes the
        // left-to-right order of the bar.
        for (CsMenu menu : (List<CsMenu>) (List) menuManager.getTopLevelMenus()) {
            MenuManager manager = SWTMenuBuilder.createMenu(menu,actionManager);
            manager.addMenuListener(this.menuListener);
            this.menuBarManager.add(manager);
        }

        // The bar is created once, from the submenu managers added in the loop above.
        this.window.setMenuBar(this.menuBarManager.createMenuBar(window));
    }

    /**
     * Clean up the menu manager.
     */
    public void dispose() {
        menuBarManager.dispose();
        menuBarManager.removeAll();

        // After dispose every field is null, so this instance cannot be used again.
        this.menuBarManager = null;
        this.window = null;
        this.menuManager = null;
        this.actionManager = null;
    }
}
