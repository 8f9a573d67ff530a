package com.zentaria.model.internal.events;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The ENTITY_EVENT_TYPES enumeration of the model's EMF events package; value, name and literal of each entry.
 */
public enum ENTITY_EVENT_TYPES implements Enumerator
{
	ATTRIBUTE(0, "attribute", "attribute"),
	ANYATTRIBUTE(1, "anyattribute", "anyattribute"),
	SELECTION(2, "selection", "selection"),
	ACTIVE(3, "active", "active"),
	RENAME(4, "rename", "rename"),
	MOVE(5, "move", "move"),
	REMOVE(6, "remove", "remove");

	private final int value;
	private final String name;
	private final String literal;

	private ENTITY_EVENT_TYPES(int value, String name, String literal)
	{
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/** The entry with the given literal, or null. */
	public static ENTITY_EVENT_TYPES get(String literal)
	{
		for (ENTITY_EVENT_TYPES result : values()) {
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	/** The entry with the given name, or null. */
	public static ENTITY_EVENT_TYPES getByName(String name)
	{
		for (ENTITY_EVENT_TYPES result : values()) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** The entry with the given value, or null. */
	public static ENTITY_EVENT_TYPES get(int value)
	{
		for (ENTITY_EVENT_TYPES result : values()) {
			if (result.getValue() == value)
				return result;
		}
		return null;
	}

	public int getValue()
	{
		return value;
	}

	public String getName()
	{
		return name;
	}

	public String getLiteral()
	{
		return literal;
	}

	@Override
	public String toString()
	{
		return literal;
	}
}
