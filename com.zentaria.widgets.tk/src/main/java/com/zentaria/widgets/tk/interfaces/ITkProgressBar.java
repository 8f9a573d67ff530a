package com.zentaria.widgets.tk.interfaces;

/**
 * A progress bar, determinate or not.
 */
public interface ITkProgressBar extends ITkWidget {
	void setOrientation(int orientation);
	void setIndeterminate();
	void setValue(int value);
	int getValue();
}
