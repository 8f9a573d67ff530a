/*
 * Turns a toolkit menu tree into Swing menus. buildMenu creates a new JMenu, and rebuildMenu
 * empties an existing one; both fill it through appendItems. appendItems recurses into submenus,
 * flattens sections, adds one item per visible action and places separators. The action manager
 * sits in a field only during one build and is cleared in finally, so appendAction throws if
 * reached at any other time. The singleton has no locking and shares that field, so builds must
 * not overlap.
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
    private static SwingMenuBuilder instance = null;
    
    private CsActionManager actionManager = null;
    
    private SwingMenuBuilder() 
    {
        // singleton
    }
    
    public static SwingMenuBuilder getInstance() 
    {
        if (instance == null) {
            instance = new SwingMenuBuilder();
        }
        return instance;
    }
    
	public JMenu buildMenu(CsMenu csMenu, CsActionManager actionManager) 
	{
		try {
			this.actionManager = actionManager;
			JMenu jMenu = new JMenu(csMenu.getTitle());
			// Only the top menu gets the tag as its name; submenus are left unnamed.
			jMenu.setName(csMenu.getTag());
			Character mnemonic = csMenu.getMnemonic();
			if (mnemonic != null) {
				jMenu.setMnemonic(mnemonic);
			}
			appendItems(jMenu, csMenu);
			return jMenu;			
		}
		finally {
			this.actionManager = null;
		}
	}    
    
    public void rebuildMenu(CsMenu csMenu, JMenu jMenu, CsActionManager actionManager) 
	{
		try {
			this.actionManager = actionManager;
			// Title, name and mnemonic of the existing menu are kept; only its contents are
			// replaced.
			jMenu.removeAll();
			appendItems(jMenu, csMenu);		
		}
		finally {
			this.actionManager = null;
		}        
	}    
    
    private void appendSubMenu(JMenu parent, CsMenu childMenu) 
	{
		JMenu subMenu = new JMenu(childMenu.getTitle());
		Character mnemonic = childMenu.getMnemonic();
		if (mnemonic != null) {
			subMenu.setMnemonic(mnemonic);
		}
		appendItems(subMenu, childMenu);
		// A submenu whose items were all hidden or skipped is dropped rather than shown empty.
		if (subMenu.getMenuComponentCount() > 0) {
			parent.add(subMenu);
		}	
    }
    
	private void appendAction(JMenu menu, CsMenuAction csAction) 
	{
		if (actionManager == null) {
			throw new NullPointerException("The action manager cannot be null.");
		}
		CsAction action = actionManager.getAction(csAction.getActionInfo());
		
		// Hidden actions are left out, which can leave submenus empty or separators adjacent; the
		// checks elsewhere handle both.
		if (!action.isVisible()) {
			return;
		}
		
		// The toolkit action must be a SwingAction, or this cast throws. The item shares that
		// Action, so later name or enabled changes show in the menu.
		JMenuItem menuItem = new NoToolTipMenuItem(((SwingAction)action.getToolkitAction()).getAction());
		menu.add(menuItem);		
	}
	
	private void appendSeparator(JMenu menu) 
	{
		// omit separator at the beginning or when more than one
		// in sequence
		Component[] components = menu.getMenuComponents();
		// For example, items [sep, A, sep, sep, B] give A, one separator, B.
		if (components.length <= 0 || components[components.length - 1] instanceof JPopupMenu.Separator) {
			return;
		}
		menu.addSeparator();		
	}
	
	// append the items of a menu or a menu section
	private void appendItems(JMenu menu, CsMenuItemContainer container) 
	{
		// fill menu with submenus and actions
		CsMenuItem[] items = container.getMenuItems();
		for (int i = 0; i < items.length; i++) {
			CsMenuItem item = items[i];
			if (item instanceof CsMenu) {
				appendSubMenu(menu, (CsMenu)item);
			}
			else if (item instanceof CsMenuSection) {
				// flatten into parent menu without clearing separators
				appendItems(menu, (CsMenuItemContainer)item);
			}
			else if (item instanceof CsMenuAction) {
				appendAction(menu, (CsMenuAction)item);				
			}
			else if (item instanceof CsMenuSeparator) {
				appendSeparator(menu);
			}			
		}
		// remove a trailing separator from menus
		if (container instanceof CsMenu) {
			Component[] components = menu.getMenuComponents();
			if (components.length > 0 && components[components.length - 1] instanceof JPopupMenu.Separator) {
				menu.remove(components.length - 1);
			}			
		}
	}
	
	/**
	 * JMenuItem takes its tooltip from the action's short description; returning null here keeps
	 * descriptions from popping up over menu entries.
	 */
	private static class NoToolTipMenuItem extends JMenuItem 
	{
		public NoToolTipMenuItem(Action action) 
		{
			super(action);
		}		
		
		// disable tooltips on menu items
		@Override
		public String getToolTipText() 
		{			    
			return null;
		}	
	}
	
}
