package com.zentaria.widgets.events;

/**
 * The interface class for listening to key events on widgets.
 */
public interface ICsKeyListener {

	/**
	 * Constant value -1 that marks the absence of a key stroke.
	 */
	public static final int NO_KEY_STROKE = -1;

	/**
	 * Implement this method for listening to pressed key strokes on the widget.
	 *
	 * @param evt the event information
	 */
	public void keyPressed(CsKeyEvent evt);

	/**
	 * Implement this method for listening to released key strokes on the widget.
	 *
	 * @param evt the event information
	 */
	public void keyReleased(CsKeyEvent evt);

	/**
	 * Returns the key strokes this listener is listening to.
	 *
	 * @return An array of integer representations of key strokes
	 */
	public int[] getKeyStrokesToListenTo();

	/**
	 * Returns the key strokes this listener is consuming.
	 *
	 * @return An array of integer representations of key strokes
	 */
	public int[] getKeyStrokesToBeConsumed();
}
