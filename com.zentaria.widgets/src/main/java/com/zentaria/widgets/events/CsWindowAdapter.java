package com.zentaria.widgets.events;

/**
 * An adapter class for the  {@link ICsWindowListener} interface.
 */
public class CsWindowAdapter implements ICsWindowListener {

	/* (non-Javadoc)
	 * @see com.zentaria.widgets.events.ICsWindowListener#windowOpened(com.zentaria.widgets.events.CsWindowEvent)
	 */
	@Override
	public void windowOpened(CsWindowEvent e) {
	}

	/* (non-Javadoc)
	 * @see com.zentaria.widgets.events.ICsWindowListener#windowClosed(com.zentaria.widgets.events.CsWindowEvent)
	 */
	@Override
	public void windowClosed(CsWindowEvent e) {
	}

	/* (non-Javadoc)
	 * @see com.zentaria.widgets.events.ICsWindowListener#windowClosing(com.zentaria.widgets.events.CsWindowEvent)
	 */
	@Override
	public void windowClosing(CsWindowEvent e) {
	}

}
