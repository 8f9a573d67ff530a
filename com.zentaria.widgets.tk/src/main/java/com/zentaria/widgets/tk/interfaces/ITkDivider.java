package com.zentaria.widgets.tk.interfaces;

import com.zentaria.util.methods.ColorValue;

/**
 * A line that divides parts of a panel, optionally with a text.
 */
public interface ITkDivider extends ITkWidget {
	void setFlags(boolean aVertical, boolean aFilled);
	boolean isFilled();
	void setThickness(int thickness);
	int getThickness();
	void setVertical(boolean vertical, boolean stretched);
	void setLineColor(ColorValue color);
	ColorValue getLineColor();
	String getText();
	void setText(String text);
}
