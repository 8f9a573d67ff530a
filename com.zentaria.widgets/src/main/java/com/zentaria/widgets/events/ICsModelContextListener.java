package com.zentaria.widgets.events;

/**
 *
 * This interface adds additional methods to act on model context events.
 */
public interface ICsModelContextListener {

	/**
	 * The method that is called when the model context has changed.
	 * @param evt the event object.
	 */
	public void modelContextChanged(CsModelContextEvent evt);
}
