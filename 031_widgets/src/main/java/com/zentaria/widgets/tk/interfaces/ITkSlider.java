package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.tk.actionhandlers.IAdjustmentHandler;

/**
 * A slider between a minimum and a maximum.
 */
public interface ITkSlider extends ITkWidget {
	void setStyle(int style);
	void setSelection2(int selection);
	void setAdjustmentHandler(IAdjustmentHandler h);
	void setMaximum(int maxValue);
	void setMinimum(int minValue);
	int getMaximum();
	int getMinimum();
	void reset();
	int getSelection();
}
