package com.zentaria.model.internal;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The SOL_ANALYSIS_TYPES enumeration of the model's EMF package; value, name and literal of each entry. The
 * entries are those of the model database's enumeration of the same name, in the same order.
 */
public enum SOL_ANALYSIS_TYPES implements Enumerator
{
	NONE(0, "none", "none"),
	STATIONARY(1, "stationary", "stationary"),
	PARAMETRIC(2, "parametric", "parametric"),
	EIGENFREQUENCY(3, "eigenfrequency", "eigenfrequency"),
	EIGENVALUE(4, "eigenvalue", "eigenvalue"),
	TIME(5, "time", "time"),
	TIMEPARAMETRIC(6, "timeparametric", "timeparametric");

	private final int value;
	private final String name;
	private final String literal;

	private SOL_ANALYSIS_TYPES(int value, String name, String literal)
	{
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/** The entry with the given literal, or null. */
	public static SOL_ANALYSIS_TYPES get(String literal)
	{
		for (SOL_ANALYSIS_TYPES result : values()) {
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	/** The entry with the given name, or null. */
	public static SOL_ANALYSIS_TYPES getByName(String name)
	{
		for (SOL_ANALYSIS_TYPES result : values()) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** The entry with the given value, or null. */
	public static SOL_ANALYSIS_TYPES get(int value)
	{
		for (SOL_ANALYSIS_TYPES result : values()) {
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
