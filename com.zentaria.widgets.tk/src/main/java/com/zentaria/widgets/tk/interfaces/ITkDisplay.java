/*
 * The toolkit display: checks of which thread is calling, and ways to run a Runnable or
 * EventQueueTask on the event thread later or asynchronously. It also gives screen facts such as
 * size, depth, resolution, DPI and fonts.
 */
package com.zentaria.widgets.tk.interfaces;

import com.zentaria.util.classes.FontSpec;
import com.zentaria.widgets.EventQueueTask;

/**
 * The toolkit display: its event thread, screen and default font.
 */
public interface ITkDisplay {
	boolean isDisposedOrOnUiThread();
	void runAsync(Runnable runnable);
	int getDpiY();
	int[] getPrimaryMonitorSize();
	FontSpec getSystemFont();
	boolean isEventThread();
	void runLater(Runnable runnable);
	int getScreenResolution2();
	FontSpec getDefaultFont();
	boolean isDispatchThread();
	void asyncExec(EventQueueTask task);
	int getDisplayIndex();
	void post(EventQueueTask task);
	int getScreenDepth();
	int[] getScreenSize();
	FontSpec getDisplayInfo();
}
