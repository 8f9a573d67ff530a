package com.zentaria.widgets.tk.interfaces;

/**
 * Layout data that a toolkit widget carries for its container.
 */
public interface ITkLayoutInfo {
	/** The toolkit's own layout data object. */
	Object getLayoutData();
}
