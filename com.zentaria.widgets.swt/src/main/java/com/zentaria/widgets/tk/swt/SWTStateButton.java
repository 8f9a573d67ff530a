package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.tk.interfaces.ITkStateButton;

/**
 * A button with an on/off state, such as a check box, radio button or toggle button. The state is
 * the selection of the native button.
 */
public abstract class SWTStateButton extends SWTAbstractButton implements ITkStateButton {

	/**
	 * Draw the text in the small font; read when the control is created.
	 */
	protected boolean smallFont = false;

	/**
	 * Show either the text or the icon, never both.
	 */
	protected boolean textOrIcon = false;

	protected boolean isSmallFont() {
		return smallFont;
	}

	protected boolean isTextOrIcon() {
		return textOrIcon;
	}

	@Override
	public void setSelected(boolean state) {
		getButton().setSelection(state);
	}

	@Override
	public boolean isSelected() {
		return getButton().getSelection();
	}

	public void setPreferredSize(int width, int height) {
		setSize(width, height);
	}
}
