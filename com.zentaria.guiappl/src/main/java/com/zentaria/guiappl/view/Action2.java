/*
 * Callback with a single execute method that takes no arguments and returns nothing.
 */
package com.zentaria.guiappl.view;

public interface Action2 {
	public void execute();
}
