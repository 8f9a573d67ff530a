package com.zentaria.model.simulation.components;

/**
 *
 * An interface implemented by component classes for which it makes
 * sense to query the name.
 */
public interface NamedComponent
{
	/**
	 * Name under which UniqueList and lookups index the component.
	 */
	String getName();
}
