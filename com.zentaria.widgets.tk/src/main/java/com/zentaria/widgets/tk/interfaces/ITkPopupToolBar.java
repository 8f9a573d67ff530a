/*
 * A tool bar shown and hidden as a popup and built from a resource name with a CsToolBarManager
 * and CsActionManager. It has border widths on each axis, flags for closing or hiding on exit, and
 * an IPopupHandler.
 */
package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsToolBarManager;
import com.zentaria.widgets.tk.actionhandlers.IPopupHandler;

/**
 * A tool bar that pops up and hides again.
 */
public interface ITkPopupToolBar extends ITkToolBar {
	void buildToolBar(String resourceName, CsToolBarManager manager, CsActionManager actionManager);
	void setPopupVisible(boolean b);
	void setPopupHandler(IPopupHandler handler);
	void setBorderWidthX(int borderWidthX);
	void setBorderWidthY(int borderWidthY);
	void setCloseOnExit(boolean closeOnExit);
	void setHideOnExit(boolean closeOnExit);
}
