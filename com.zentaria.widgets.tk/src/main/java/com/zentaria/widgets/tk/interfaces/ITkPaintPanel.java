/*
 * A container drawn by the paint handlers added through addPaintHandler, with a CsGraphics from
 * getGraphics. Colors can be given as BaseColor or ColorSpec, and repaint, refresh and
 * invalidatePaint concern its drawing. onResize and notifyResized concern its size. A
 * CsMenuManager with its CsActionManager supplies the panel's menu, beside layout data, grid size,
 * cursor and focus settings.
 */
package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.tk.actionhandlers.IPaintHandler;
import com.zentaria.graphics.CsGraphics;
import com.zentaria.graphics.GraphicsImage;
import com.zentaria.util.methods.BaseColor;
import com.zentaria.util.methods.ColorSpec;
import com.zentaria.widgets.CsCursor;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;

/**
 * A panel whose content is painted through a paint handler.
 */
public interface ITkPaintPanel extends ITkContainer {
	void onResize();
	void setMenuManager(CsMenuManager m, CsActionManager am);
	void setFocusable(boolean f);
	void setBackgroundColor(BaseColor c);
	void setForegroundColor(BaseColor c);
	BaseColor getBackgroundColor();
	Object getLayoutData();
	void setLayoutData(Object layoutData);
	void setGridSize(int columns, int rows);
	void refresh();
	void invalidatePaint();
	void notifyResized();
	void setBackgroundColor(ColorSpec b);
	void setForegroundColor(ColorSpec b);
	void repaint();
	void setCursor(CsCursor cursor);
	void addPaintHandler(IPaintHandler paintHandler);
	CsGraphics getGraphics();
}
