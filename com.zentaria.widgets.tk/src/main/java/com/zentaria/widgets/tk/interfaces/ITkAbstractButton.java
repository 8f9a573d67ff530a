package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.tk.actionhandlers.ITriggerHandler;

/**
 * A button of the toolkit: text, style and trigger handler.
 */
public interface ITkAbstractButton extends ITkWidget {
	void setBigButton();
	boolean isBigButton();
	void setTransparentBigButton();
	boolean isTransparentBigButton();
	void setTriggerHandler(ITriggerHandler actionHandler2);
	void setBigStyle();
	void setBigTransparentStyle();
	void setText(String text);
	String getText();
}
