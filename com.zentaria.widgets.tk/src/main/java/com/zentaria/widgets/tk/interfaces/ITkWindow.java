/*
 * Declares a top-level window peer built on ITkNativeWindow: it takes one ITkContentPanel as
 * content and menus through setMenuBar or installMenu, each given a menu manager with its action
 * manager. Its life runs through create, open2, hide, activate, toFront, destroy and dispose.
 */
package com.zentaria.widgets.tk.interfaces;

import com.zentaria.graphics.PlotImage;
import com.zentaria.graphics.Point3D;
import com.zentaria.graphics.image.ImageExporter;
import com.zentaria.graphics3d.Image;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.tk.actionhandlers.IFocusHandler;
import com.zentaria.widgets.tk.actionhandlers.IWindowHandler;

/**
 * A top-level window.
 */
public interface ITkWindow extends ITkNativeWindow {
	void create();
	boolean isDisplayAvailable();
	void setContent(ITkContentPanel content);
	void setFocusHandler(IFocusHandler focusHandler);
	void setWindowHandler(IWindowHandler windowHandler);
	void setMenuBar(CsMenuManager menuBar, CsActionManager actionManager);
	boolean isMinimizable();
	Object getNativeWindow();
	void open2();
	void hide();
	String getTitle();
	void setTitle(String title);
	void setIcon(CsIcon icon);
	int getWidth();
	int getHeight();
	void pack();
	boolean isResizable();
	void destroy();
	void installMenu(CsMenuManager menuManager, CsActionManager actionManager);
	boolean isEventThread();
	boolean isVisible();
	void toFront();
	void setLocation(int x, int y);
	ImageExporter renderImage(PlotImage plotImage);
	void setSize(int width, int height);
	/**
	 * Returns the location as a Point3D.IntPoint3D, while setLocation takes separate x and y.
	 */
	Point3D.IntPoint3D getLocation();
	void dispose();
	void activate();
}
