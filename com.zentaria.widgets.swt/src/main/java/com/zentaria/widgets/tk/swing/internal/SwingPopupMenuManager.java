/*
 * The constructor attaches a mouse listener to a component. On each popup trigger, the listener
 * rebuilds a Swing menu through SwingMenuBuilder and shows its popup at the mouse position.
 * Because the menu is rebuilt every time, changes to the menu tree or to action visibility appear
 * at the next trigger. dispose detaches the listener and drops the component and menu manager.
 */
package com.zentaria.widgets.tk.swing.internal;

import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuManager;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Shows the first top-level menu as a popup on the component when a popup trigger is pressed or released.
 */
public class SwingPopupMenuManager 
{     
    private Component component = null;
    
    private CsMenuManager menuManager = null;
    
    private CsActionManager actionManager = null;
    
    private JPopupMenu popupMenu = null;
    
	private MouseListener mouseListener = new MouseAdapter() {

		// Triggers are checked on both press and release, since platforms differ in which one
		// reports the trigger.
		@Override
		public void mousePressed(MouseEvent e) 
		{
			showPopupIfTriggered(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) 
		{
			showPopupIfTriggered(e);
		}		
		
		private void showPopupIfTriggered(MouseEvent e) 
		{			
			if (e.isPopupTrigger()) {
				updatePopupMenu();
				if (popupMenu != null) {
					// The event comes from the listener on this component, so its coordinates are
					// already relative to it.
					popupMenu.show(component, e.getX(), e.getY());
				}
			}			
		}
	};    

    public SwingPopupMenuManager(Component component, CsMenuManager menuManager, CsActionManager actionManager) 
    {
        if (menuManager == null) {
            throw new NullPointerException("Menu manager cannot be null.");
        }
        if (actionManager == null) {
            throw new NullPointerException("The action manager cannot be null");
        }
        // Arguments are checked menu manager first, then action manager, then component; only the
        // first null is reported.
        if (component == null) {
            throw new NullPointerException("The control of the popup menu manager cannot be null.");
        }
        
        this.menuManager = menuManager;
        this.actionManager = actionManager;
        this.component = component;
        component.addMouseListener(mouseListener);        
    }
    
	private void updatePopupMenu() 
	{
		List topMenus = menuManager.getTopLevelMenus();
		// An empty menu list clears the popup, so nothing is shown for that trigger.
		if (topMenus.size() > 0) {
			// The list is raw, so its first element must be a CsMenu or this cast throws.
			CsMenu menu = (CsMenu) topMenus.get(0);
			JMenu swingMenu = SwingMenuBuilder.getInstance().buildMenu(menu, actionManager);
			// Only the built menu's popup is kept and shown; the JMenu itself is never placed on
			// screen.
			popupMenu = swingMenu.getPopupMenu();
		} 
		else if (popupMenu != null) {
			popupMenu = null;
		}
	}    
    
    public void dispose()
    {
        // With the listener removed, no further triggers reach the cleared fields.
        component.removeMouseListener(mouseListener);        
        component = null;
        if (popupMenu != null) {
        	popupMenu = null;
        }
        menuManager = null;
    }
    
}
