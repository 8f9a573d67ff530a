/*
 * Tool bar built on a JFace ToolBarManager, which createControl makes anew in a flat, wrapping
 * style with text beside icons and the orientation chosen beforehand; contributions go through
 * SWTContributionManager wrappers around that manager, and refresh updates it.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.tk.interfaces.ITkToolBar;
import com.zentaria.widgets.tk.interfaces.ItkContributionManager;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SWTToolBar extends SWTWidget implements ITkToolBar {
	
	// 0 = horizontal, otherwise vertical
	protected int orientation = 0;
	protected ToolBarManager toolBarManager;

	@Override
	protected Control createControl(Composite parent) {
		toolBarManager = new ToolBarManager((SWT.FLAT | SWT.RIGHT | SWT.WRAP)
				| (orientation == 0 ? SWT.HORIZONTAL : SWT.VERTICAL)); 
		return toolBarManager.createControl(parent); 
	}


	@Override
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}


	@Override
	public ItkContributionManager getContributionManager() {
		// Each call returns a new wrapper, all around the same manager.
		return new SWTContributionManager(toolBarManager);
	}


	@Override
	public void refresh() {
		// update(false) makes the manager update only when it is marked dirty.
		toolBarManager.update(false);
	}

	@Override
	public ItkContributionManager getNativeToolBar() {
		return getContributionManager();
	}
}
