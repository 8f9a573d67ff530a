package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.tk.actionhandlers.IAdjustmentHandler;

/**
 * A slider between a minimum and a maximum; a slider widget is a progress bar that the user moves.
 */
public interface ITkSlider extends ITkProgressBar {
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
