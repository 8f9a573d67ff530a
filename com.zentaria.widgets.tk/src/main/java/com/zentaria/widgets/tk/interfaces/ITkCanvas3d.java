/*
 * A toolkit widget that shows a 3D scene. It adds sizing hints, a cursor, and mapping of scene
 * points to screen and mapped points. It also adds synthetic mouse events, test pings and their
 * responses, and quality and enabled settings. A listener given to setContextMenuListener receives
 * this canvas with each ContextMenuQuery.
 */
package com.zentaria.widgets.tk.interfaces;

import com.zentaria.util.classes.MappedPoint;
import com.zentaria.util.classes.ScreenPoint;
import com.zentaria.widgets.CsCursor;

/**
 * A canvas that shows a 3D scene drawn by the renderer.
 */
public interface ITkCanvas3d extends ITkWidget {
	void initialize2();
	void setSizeHints(int width, int height);
	void setCursor(CsCursor csCursor);
	ScreenPoint worldToScreen2(double x, double y);
	void fireMouseEvent(String typeStr, int x, int y, int modifiers, int nativeButton, int nativeWheelAmount);
	void setClientTestDataEnabled2(boolean enable);
	void sendTestPing2(int ping);
	void waitForPingResponse(int ping);
	void setContextMenuListener(IContextMenuListener listener);
	void refresh();
	MappedPoint mapPoint(double x, double y);
	void drawText(String text, int x, int y, int w, int h, int ha);
	void setCanvasEnabled(boolean enabled);
	void setQualityLevel(int level);
	void release();
	void describeTree(int i);
	void dispose();
}
