/*
 * A model action that redraws, on each display refresh, the toolbar it was built with; the toolbar
 * is never replaced after construction.
 */
package com.zentaria.guiapplication.runtime;

import com.zentaria.widgets.CsToolBar;

public class ToolBarAction
extends ApplicationModelAction {

    private CsToolBar toolBar;

    public ToolBarAction(ApplicationModelActionInfo actionInfo, CsToolBar toolBar) {
        super(actionInfo);
        this.toolBar = toolBar;
    }

    @Override
    protected void refreshDisplay() {
        this.toolBar.refreshToolBar();
    }
}
