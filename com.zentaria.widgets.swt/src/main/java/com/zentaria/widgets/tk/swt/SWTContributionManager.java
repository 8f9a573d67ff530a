/*
 * Holds a JFace contribution manager together with the toolbar display mode it was made with; the
 * manager can be replaced later, the mode cannot.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.events.CsDesktopToolbar;
import com.zentaria.widgets.tk.interfaces.ItkContributionManager;

import org.eclipse.jface.action.IContributionManager;

public class SWTContributionManager implements ItkContributionManager {
	private IContributionManager manager;
	private final CsDesktopToolbar.DisplayMode displayMode;

	public SWTContributionManager(final IContributionManager manager) {
		// Without a display mode, Normal is used.
		this(manager, CsDesktopToolbar.DisplayMode.Normal);
	}
	
	public SWTContributionManager(final IContributionManager manager, final CsDesktopToolbar.DisplayMode displayMode) {
		super();
		setManager(manager);
		this.displayMode = displayMode;
	}

	public IContributionManager getManager() {
		return manager;
	}

	public void setManager(IContributionManager manager) {
		this.manager = manager;
	}
	
	public CsDesktopToolbar.DisplayMode getDisplayMode() {
		return this.displayMode;
	}
}
