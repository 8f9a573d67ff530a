package com.zentaria.widgets.events;

/**
 * The interface class for listening to mouse events on widgets.
 */
public interface ICsMouseListener {

	/**
	 * One constant for each listener method, used to declare which mouse events a listener wants.
	 */
	enum EventTypes {
		/**
		 * WHEELMOVED matches mouseWheelMoved, the only method that takes a CsMouseWheelEvent.
		 */
		PRESSED, RELEASED, CLICKED, DOUBLECLICKED, MOVED, WHEELMOVED, ENTER, EXIT
	}

	/**
	 * Implement this method for listening to mouse down events.
	 * @param evt the event object
	 */
	public void mousePressed(CsMouseEvent evt);

	/**
	 * Implement this method for listening to mouse up events.
	 * @param evt the event object
	 */
	public void mouseReleased(CsMouseEvent evt);

	/**
	 * Implement this method for listening to mouse click events.
	 * @param evt the event object
	 */
	public void mouseClicked(CsMouseEvent evt);

	/**
	 * Implement this method for listening to mouse double click events.
	 * @param evt the event object
	 */
	public void mouseDoubleClicked(CsMouseEvent evt);

	/**
	 * Implement this method for listening to moved mouse events.
	 * @param evt the event object
	 */
	public void mouseMoved(CsMouseEvent evt);

	/**
	 * Implement this method for listening to mouse wheel motion events.
	 * @param evt the event object
	 */
	public void mouseWheelMoved(CsMouseWheelEvent evt);

	/**
	 * Implement this method for listening to mouse enter on the widget.
	 * @param evt the event object
	 */
	public void mouseEnter(CsMouseEvent evt);

	/**
	 * Implement this method for listening to mouse exit on the widget.
	 * @param evt the event object
	 */
	public void mouseExit(CsMouseEvent evt);

	/**
	 * Call this method to get the mouse event types the listener is listening to.
	 * @return an array of mouse event enumerations
	 */
	public EventTypes[] getMouseEventsToListenTo();
}
