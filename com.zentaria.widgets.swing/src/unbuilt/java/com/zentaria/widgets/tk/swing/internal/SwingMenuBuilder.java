/*
 * Turns menu model objects into Swing JMenus, either by building a new menu or by refilling an
 * existing one in place. Both public entry points put the given action manager into a field for
 * the duration of the call and clear it in a finally block. addItems then walks the model
 * recursively and passes submenus, sections, actions and separators to their own helpers. Only
 * visible actions become items, empty submenus are dropped, and no separator comes first, last or
 * twice in a row.
 */
package com.zentaria.widgets.tk.swing.internal;

import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuAction;
import com.zentaria.widgets.menus.CsMenuItem;
import com.zentaria.widgets.menus.CsMenuItemContainer;
import com.zentaria.widgets.menus.CsMenuSection;
import com.zentaria.widgets.menus.CsMenuSeparator;
import com.zentaria.widgets.tk.swing.SwingAction;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class SwingMenuBuilder
{
	/**
	 * Set only while createMenu or rebuildMenu runs. Because the builder is a shared singleton, a
	 * second build must not start before the first returns, or it would clear this field under the
	 * first.
	 */
	private CsActionManager actionManager = null;

	private static SwingMenuBuilder instance = null;
    private SwingMenuBuilder() { super(); }
    
    /**
     * Created lazily on the first call and reused after that.
     */
    public static SwingMenuBuilder getInstance() {
    	if (instance == null) {
    		instance = new SwingMenuBuilder();
    	}
    	return instance;
    }
    
    public JMenu createMenu(CsMenu menu, CsActionManager actionManager) {
    	try {
    		this.actionManager = actionManager;
	        JMenu swingMenu = new JMenu(menu.getTitle());
	        // The tag is stored as the component name so that a JMenu can later be matched back to
	        // its model menu by name.
	        swingMenu.setName(menu.getTag());
	
	        Character mnemonic = menu.getMnemonic();
	        if (mnemonic != null) {
	            swingMenu.setMnemonic(mnemonic.charValue());
	        }
	        
	        addItems(swingMenu, menu);
	        
	        return swingMenu;
    	}
    	finally {
    		this.actionManager = null;
    	}
    }
    
    public void rebuildMenu(CsMenu menu, JMenu jMenu, CsActionManager actionManager) {
    	try {
    		this.actionManager = actionManager;
	        // Clearing first makes the menu reflect the current model and action visibility
	        // instead of adding to stale items.
	        jMenu.removeAll();
	        addItems(jMenu, menu);
    	}
    	finally {
    		this.actionManager = null;
    	}
    } 
    
    private void addSubMenu(JMenu parent, CsMenu subMenu) {
        JMenu swingSubMenu = new JMenu(subMenu.getTitle());
        
        Character mnemonic = subMenu.getMnemonic();
        if (mnemonic != null) {
            swingSubMenu.setMnemonic(mnemonic.charValue());
        }
        
        addItems(swingSubMenu, subMenu);
        
        // A submenu whose items were all invisible actions or separators ends up with no
        // components and is left out entirely.
        if (swingSubMenu.getMenuComponentCount() > 0) {
        	parent.add(swingSubMenu);
        }
    }

    private void addAction(JMenu parent, CsMenuAction actionItem) {
	if (this.actionManager == null)
	    throw new NullPointerException("The action manager cannot be null.");
	
	// The toolkit action must be a SwingAction, since it is cast to one. Its Swing Action then
	// drives the new menu item.
	CsAction action = this.actionManager.getAction(actionItem.getActionInfo ());
		
	if (action.isVisible())
	    parent.add(new NoToolTipMenuItem(((SwingAction)action.getToolkitAction()).getAction ()));
    }

    private void addSeparator(JMenu parent) {
	Component[] comps = parent.getMenuComponents();
	// A separator is skipped when the menu is still empty or already ends in one, so none leads
	// and none is doubled.
	if (comps.length > 0) {
	    if (!(comps[comps.length-1] instanceof JPopupMenu.Separator))
		parent.addSeparator();
	}
    }

    private void addItems(JMenu parent, CsMenuItemContainer container) {
	CsMenuItem[] items = container.getMenuItems();
	// A section adds its items straight into the same parent and forms no nested menu. Item types
	// other than the four tested are ignored.
	for (int i=0; i<items.length; i++) {
	    if (items[i] instanceof CsMenu)
		addSubMenu(parent, (CsMenu)items[i]);
	    else if (items[i] instanceof CsMenuSection)
		addItems(parent, (CsMenuSection)items[i]);
	    else if (items[i] instanceof CsMenuAction)
		addAction(parent, (CsMenuAction)items[i]);
	    else if (items[i] instanceof CsMenuSeparator)
			addSeparator(parent);
	}
	// a menu never ends with a separator
	if (container instanceof CsMenu) {
	    Component[] comps = parent.getMenuComponents();
	    if (comps.length > 0) {
		if (comps[comps.length-1] instanceof JPopupMenu.Separator)
		    parent.remove(comps.length-1);
	    }
	}
    }
    
    /**
     * Menu item whose getToolTipText always returns null, so no tooltip from the action's
     * description is shown on hover.
     */
    private static class NoToolTipMenuItem extends JMenuItem {
        public NoToolTipMenuItem(Action a) {
            super(a);
        }
        
        @Override
        public String getToolTipText() {
            return null;
        }
    }
}
