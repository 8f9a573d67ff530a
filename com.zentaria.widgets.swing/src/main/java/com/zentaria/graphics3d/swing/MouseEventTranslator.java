package com.zentaria.graphics3d.swing;

import java.awt.event.MouseEvent;

/**
 * Translates MouseEvents 
 * to appropriate native representations.
 */
public class MouseEventTranslator {

	/**
	 * Returns mouse button number for Java MouseEvent.
	 * @param evt The mouse event.
	 * @return 1 = Button 1, 2 = Button 2, 3 = Button 3, 0 = unknown button.
	 */
	public static int getButtonNo(MouseEvent evt) {
		int buttonNr = 0;
		// Buttons other than BUTTON1..BUTTON3, including NOBUTTON, fall through and stay 0.
		switch (evt.getButton()) {
			case MouseEvent.BUTTON1: buttonNr = 1; break;
			case MouseEvent.BUTTON2: buttonNr = 2; break;
			case MouseEvent.BUTTON3: buttonNr = 3; break;
		}
		return buttonNr;
	}

	/**
	 * Returns the native modifier mask: 1 = Alt, 2 = Ctrl, 4 = Shift.
	 */
	public static int getKeyModifierMask(MouseEvent evt) {
		int mask = 0;
		// Bits combine, so Ctrl+Shift gives 2 | 4 = 6; Meta and AltGraph are not mapped.
		if ((evt.getModifiersEx() & MouseEvent.ALT_DOWN_MASK) != 0)
			mask |= 1;
		if ((evt.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) != 0)
			mask |= 2;
		if ((evt.getModifiersEx() & MouseEvent.SHIFT_DOWN_MASK) != 0)
			mask |= 4;
		return mask;
	}
	
}
