package com.zentaria.model.internal;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The OPTLIST_TYPE enumeration of the model's EMF package; value, name and literal of each entry. The
 * entries are those of the model database's enumeration of the same name, in the same order.
 */
public enum OPTLIST_TYPE implements Enumerator
{
	NONE(0, "none", "none"),
	OBJECTIVE(1, "objective", "objective"),
	GCONSTR(2, "gconstr", "gconstr"),
	BOUND(3, "bound", "bound"),
	SCALE(4, "scale", "scale");

	private final int value;
	private final String name;
	private final String literal;

	private OPTLIST_TYPE(int value, String name, String literal)
	{
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/** The entry with the given literal, or null. */
	public static OPTLIST_TYPE get(String literal)
	{
		for (OPTLIST_TYPE result : values()) {
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	/** The entry with the given name, or null. */
	public static OPTLIST_TYPE getByName(String name)
	{
		for (OPTLIST_TYPE result : values()) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** The entry with the given value, or null. */
	public static OPTLIST_TYPE get(int value)
	{
		for (OPTLIST_TYPE result : values()) {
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
