/*
 * Declares the base operations that the text area, text field, tool bar, tree and web browser
 * peers here inherit by extending it: attaching to and detaching from an ITkContainer, taking
 * widget, focus, key and mouse handlers, suppressing and resuming events, and setting size,
 * position, margins, colors, font, tooltip, tag and menus.
 */
package com.zentaria.widgets.tk.interfaces;

import com.zentaria.graphics.PlotImage;
import com.zentaria.graphics.Point3D;
import com.zentaria.graphics.image.ImageExporter;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.tk.actionhandlers.IFocusHandler;
import com.zentaria.widgets.tk.actionhandlers.IKeyHandler;
import com.zentaria.widgets.tk.actionhandlers.IMouseHandler;
import com.zentaria.widgets.tk.actionhandlers.IWidgetHandler;

/**
 * A widget of the toolkit: the peer of a toolkit-neutral widget.
 */
public interface ITkWidget {
	void addToContainer(ITkContainer container);
	void removeFromContainer(ITkContainer container);
	boolean isDisplayThread();
	String getTag();
	void setWidgetHandler(IWidgetHandler widgetHandler);
	void setFocusHandler(IFocusHandler focusHandler);
	void setKeyHandler(IKeyHandler keyHandler);
	void setMouseHandler(IMouseHandler mouseHandler);
	void suppressEvents();
	void resumeEvents();
	boolean areEventsSuppressed();
	void setLayoutInfo(Object obj);
	void setUserData(Object data);
	void setCssTag(String cssTag);
	void setSize(int width, int height);
	/**
	 * Takes position and size together, whereas setSize and setPosition each set one pair.
	 */
	void setBounds2(int x, int y, int width, int height);
	/**
	 * Takes the same parameter types as setMenuManager below: a CsMenuManager with its
	 * CsActionManager.
	 */
	void setPopupMenu(CsMenuManager popupMenu, CsActionManager actionManager);
	void runMenuAction(String actionID);
	void setSizeOverride(boolean sizeOverride);
	void attachTo(ITkContainer parent);
	void setEnabled(boolean enabled);
	void setVisible(boolean visible);
	void setToolTip(String toolTip);
	void setMenuManager(CsMenuManager m, CsActionManager am);
	void detachFrom(ITkContainer parent);
	boolean requestFocus();
	boolean hasFocus();
	void setFocusable(boolean f);
	String getToolTip();
	void setMargins(int top, int right, int bottom, int left);
	void setPropagating(boolean propagating);
	void setLayoutHints(Object layoutHints);
	void setPosition(int posX, int posY);
	FontSpec getFont();
	void setHelpText(String helpText);
	void showMenu(String menuPathTag);
	int getActualX();
	int getActualY();
	int getPosX();
	int getPosY();
	ImageExporter createImageExporter(PlotImage plot);
	void printDebugInfo();
	void refreshNow();
	void updateChild(ITkWidget tkWidget);
	/**
	 * Colors are ColorValue objects, both here and in what getForeground and getBackground return.
	 */
	void setForeground(ColorValue foreground);
	void setBackground(ColorValue colour);
	void setFont(FontSpec font);
	/**
	 * Returns width and height packed in a Point3D.IntPoint3D, as getMinimumSize does.
	 */
	Point3D.IntPoint3D getSize();
	ColorValue getBackground();
	ColorValue getForeground();
	Point3D.IntPoint3D getMinimumSize();
	void setTag(String tag);
	void attachChild(ITkWidget wdg);
}
