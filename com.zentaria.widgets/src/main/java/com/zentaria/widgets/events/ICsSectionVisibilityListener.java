package com.zentaria.widgets.events;

/**
 * Implement this interface to be notified when sections in a section
 * expansion component get visible/invisible.
 */
public interface ICsSectionVisibilityListener {

	/**
	 * True when the section becomes visible, false when it becomes hidden.
	 */
	public void sectionVisibilityChanged(boolean isVisible);
}
