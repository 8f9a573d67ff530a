package com.zentaria.widgets.tk.interfaces;

/**
 * A key with its modifiers, as the toolkit names it.
 */
public interface ITkKeyStroke {
	String getKeyStroke();
	int getKeyCode();
}
