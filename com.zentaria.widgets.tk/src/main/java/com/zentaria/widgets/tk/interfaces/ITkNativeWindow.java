package com.zentaria.widgets.tk.interfaces;

/**
 * The native window of the toolkit, the owner of dialogs it opens.
 */
public interface ITkNativeWindow {
	/** The toolkit's own window object (an SWT shell, for instance). */
	Object getNativeWindow();
}
