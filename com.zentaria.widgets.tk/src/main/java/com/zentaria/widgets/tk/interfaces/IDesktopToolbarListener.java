package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.events.CsDesktopToolbar;

/**
 * Told when the desktop tool bar switches its display mode.
 */
public interface IDesktopToolbarListener {
	void setDisplayMode(CsDesktopToolbar.DisplayMode mode);
}
