/*
 * Builds a Swing menu bar from the top-level menus of a menu manager and installs it on a frame or
 * dialog. Each top-level JMenu gets one shared listener that rebuilds its contents through
 * SwingMenuBuilder whenever it is opened, so the items reflect the action state at that moment.
 * dispose detaches the bar from the window and drops the held references.
 */
package com.zentaria.widgets.tk.swing.internal;

import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuManager;

import java.awt.Window;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class SwingMenuBarManager
{
    private Window window = null;
    private CsMenuManager menuManager = null;
    private CsActionManager actionManager = null;
    private JMenuBar menuBar = null;
    /**
     * Rebuilds a menu each time it is selected. The CsMenu is found through the JMenu's component
     * name, so that name must be a key that the menu manager's getMenu accepts.
     */
    private MenuListener menuListener = new MenuListener()
    {
		public void menuCanceled(MenuEvent e) {
		}
		
		public void menuDeselected(MenuEvent e) {
		}
		
		public void menuSelected(MenuEvent e) {
			JMenu jMenu = (JMenu)e.getSource();
			SwingMenuBuilder.getInstance().rebuildMenu(menuManager.getMenu(jMenu.getName()), jMenu, actionManager);
		}
    };

    public SwingMenuBarManager(Window window, CsMenuManager menuManager, CsActionManager actionManager)
    {
		super();
		
		// The three arguments are checked in this order, so when several are null the message
		// names the first one that fails.
		if (menuManager == null)
			throw new NullPointerException("Menu manager cannot be null.");
		
		if (actionManager == null)
			throw new NullPointerException("The action manager cannot be null");

		if (window == null)
		    throw new NullPointerException("The window of the menu bar manager cannot be null.");
		
		this.menuManager = menuManager;
		this.actionManager = actionManager;
		this.window = window;
		
		menuBar = new JMenuBar();
		
		Iterator iter = this.menuManager.getTopLevelMenus().iterator();
		
		while (iter.hasNext()) {
		    CsMenu menu = (CsMenu)iter.next();
		    JMenu jMenu = SwingMenuBuilder.getInstance().buildMenu(menu, this.actionManager);
		    jMenu.addMenuListener(menuListener);
		    this.menuBar.add(jMenu);
		}

		// A window that is neither a JFrame nor a JDialog gets no menu bar, although the bar and
		// its menus are still built.
		if (this.window instanceof JFrame)
		    ((JFrame)this.window).setJMenuBar(this.menuBar);
		else if (this.window instanceof JDialog)
		    ((JDialog)this.window).setJMenuBar(this.menuBar);
    }

    public void dispose()
    {
    	// Only a JFrame or a JDialog can have received the bar, so only those two are reset to
    	// having no menu bar.
    	if (this.window instanceof JFrame)
    	    ((JFrame)this.window).setJMenuBar(null);
    	else if (this.window instanceof JDialog)
    	    ((JDialog)this.window).setJMenuBar(null);
	
		this.menuBar = null;
		this.window = null;
		this.menuManager = null;
		this.menuListener = null;
    }
}
