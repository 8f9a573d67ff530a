package com.zentaria.widgets.events;

/**
 * Listener interface for window events.
 */
public interface ICsWindowListener {

	/**
	 * The three window callbacks cover open, closing and closed.
	 */
	public void windowOpened(CsWindowEvent e);

	public void windowClosing(CsWindowEvent e);

	public void windowClosed(CsWindowEvent e);

}
