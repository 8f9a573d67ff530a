package com.zentaria.model.internal;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The SOL_TYPES enumeration of the model's EMF package; value, name and literal of each entry. The
 * entries are those of the model database's enumeration of the same name, in the same order.
 */
public enum SOL_TYPES implements Enumerator
{
	NONE(0, "none", "none"),
	SOL(1, "sol", "sol"),
	REACF(2, "reacf", "reacf"),
	ADJ(3, "adj", "adj"),
	FSENS(4, "fsens", "fsens"),
	SENS(5, "sens", "sens"),
	LINPOINT(6, "linpoint", "linpoint"),
	TOTAL(7, "total", "total"),
	ORIGSOL(8, "origsol", "origsol");

	private final int value;
	private final String name;
	private final String literal;

	private SOL_TYPES(int value, String name, String literal)
	{
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/** The entry with the given literal, or null. */
	public static SOL_TYPES get(String literal)
	{
		for (SOL_TYPES result : values()) {
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	/** The entry with the given name, or null. */
	public static SOL_TYPES getByName(String name)
	{
		for (SOL_TYPES result : values()) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** The entry with the given value, or null. */
	public static SOL_TYPES get(int value)
	{
		for (SOL_TYPES result : values()) {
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
