/*
 * Fills a view's toolbar from menu definitions, using the view's action manager. Each constructor
 * sets only one target: the CsToolBar constructor serves updateToolBar, and the Composite
 * constructor serves updateToolBarFromMenu. Each instance therefore supports only the method that
 * matches how it was built.
 */
package com.zentaria.comaddin;

import com.zentaria.gui.toolbar.ViewToolBarUpdater;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.widgets.CsToolBar;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.tk.swt.SWTToolBarBuilder;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class ComAddinViewToolBarUpdater implements ViewToolBarUpdater {

    private CsToolBar toolBar;
    private ViewDescriptor view;
    private Composite composite;
    
    public ComAddinViewToolBarUpdater(ViewDescriptor view,CsToolBar toolBar) {
        this.view = view;
        this.toolBar = toolBar;
    }
    
    public ComAddinViewToolBarUpdater(ViewDescriptor view,Composite composite) {
        this.view = view;
        this.composite = composite;
    }


    public void updateToolBar(String rootMenuTag) {
        toolBar.setActionManager(view.getActionManager());
        toolBar.setToolBar(rootMenuTag, view.getToolBarManager());
    }


    public void updateToolBarFromMenu(String tag, CsMenuManager menuManager) {
        // Each call builds a new flat, horizontal toolbar from the menu with the given tag and
        // creates its control inside the composite, so repeated calls add further toolbars.
        ToolBarManager camera2DToolbarManager = new ToolBarManager(SWT.FLAT | SWT.HORIZONTAL);
        SWTToolBarBuilder.buildToolBar(camera2DToolbarManager,menuManager.getMenu(tag), view
                .getActionManager());
        camera2DToolbarManager.createControl(composite);        
        
    }

    
    
}
