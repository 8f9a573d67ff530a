package com.zentaria.clientserver;

/**
 * Closes plot windows; contributed through the extension point
 * com.zentaria.clientserver.plotwindowclosercontributor.
 */
public interface IPlotWindowCloserContributor
{
	/** Closes the window with the id, or all windows for null. */
	public void closeWindow(String windowId);
}
