package com.zentaria.widgets.tk.interfaces;

/**
 * A button with an on/off state.
 */
public interface ITkStateButton extends ITkAbstractButton {
	void setSelected(boolean state);
	boolean isSelected();
}
