package com.zentaria.widgets.events;

/**
 * Listener interface for window events.
 */
public interface ICsWindowListener {

	/**
	 * The three window callbacks cover open, closing and closed.
	 */
	public void windowOpened(CsWindowEvent e);

	public default void windowClosing(CsWindowEvent e) {
	}

	public void windowClosed(CsWindowEvent e);

	/**
	 * Size and position changes; listeners that do not follow them need not implement these.
	 */
	public default void windowResized(CsWindowEvent e) {
	}

	public default void windowMoved(CsWindowEvent e) {
	}

	/**
	 * The window became the active one; listeners that do not follow it need not implement this.
	 */
	public default void windowActivated(CsWindowEvent e) {
	}

}
