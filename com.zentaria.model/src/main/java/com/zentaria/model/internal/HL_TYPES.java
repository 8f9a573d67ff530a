package com.zentaria.model.internal;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The HL_TYPES enumeration of the model's EMF package; value, name and literal of each entry. The
 * entries are those of the model database's enumeration of the same name, in the same order.
 */
public enum HL_TYPES implements Enumerator
{
	EXTERIOR(0, "exterior", "exterior"),
	INTERIOR(1, "interior", "interior"),
	MESHINTERIOR(2, "meshinterior", "meshinterior");

	private final int value;
	private final String name;
	private final String literal;

	private HL_TYPES(int value, String name, String literal)
	{
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/** The entry with the given literal, or null. */
	public static HL_TYPES get(String literal)
	{
		for (HL_TYPES result : values()) {
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	/** The entry with the given name, or null. */
	public static HL_TYPES getByName(String name)
	{
		for (HL_TYPES result : values()) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** The entry with the given value, or null. */
	public static HL_TYPES get(int value)
	{
		for (HL_TYPES result : values()) {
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
