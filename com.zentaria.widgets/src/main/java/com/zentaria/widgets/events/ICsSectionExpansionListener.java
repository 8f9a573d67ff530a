package com.zentaria.widgets.events;

/**
 * Implement this interface to be notified when sections in a section expansion component
 * expand or collapse.
 */
public interface ICsSectionExpansionListener {

	/**
	 * A method that is used to listen to expansion events on section headers.
	 */
	public void sectionExpanded();

	/**
	 * A method that is used to listen to collapse events on section headers.
	 */
	public void sectionCollapsed();
}
