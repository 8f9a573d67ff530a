package com.zentaria.model.internal.events;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The PARAMETER_EVENT_TYPES enumeration of the model's EMF events package; value, name and literal of each entry.
 */
public enum PARAMETER_EVENT_TYPES implements Enumerator
{
	PARAMETER(0, "parameter", "parameter"),
	ANYPARAMETER(1, "anyparameter", "anyparameter");

	private final int value;
	private final String name;
	private final String literal;

	private PARAMETER_EVENT_TYPES(int value, String name, String literal)
	{
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/** The entry with the given literal, or null. */
	public static PARAMETER_EVENT_TYPES get(String literal)
	{
		for (PARAMETER_EVENT_TYPES result : values()) {
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	/** The entry with the given name, or null. */
	public static PARAMETER_EVENT_TYPES getByName(String name)
	{
		for (PARAMETER_EVENT_TYPES result : values()) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** The entry with the given value, or null. */
	public static PARAMETER_EVENT_TYPES get(int value)
	{
		for (PARAMETER_EVENT_TYPES result : values()) {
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
