package com.zentaria.model.internal;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The SORDERS_TYPES enumeration of the model's EMF package; value, name and literal of each entry. The
 * entries are those of the model database's enumeration of the same name, in the same order.
 */
public enum SORDERS_TYPES implements Enumerator
{
	AUTOMATIC(0, "Automatic", "automatic"),
	LINEAR(1, "Linear", "linear"),
	QUADRATIC(2, "Quadratic", "quadratic"),
	CUBIC(3, "Cubic", "cubic"),
	QUARTIC(4, "Quartic", "quartic"),
	QUINTIC(5, "Quintic", "quintic"),
	SEXTIC(6, "Sextic", "sextic"),
	SEPTIC(7, "Septic", "septic"),
	LINEAR_SERENDIPITY(8, "Linear_serendipity", "linear_serp"),
	QUADRATIC_SERENDIPITY(9, "Quadratic_serendipity", "quadratic_serp"),
	CUBIC_SERENDIPITY(10, "Cubic_serendipity", "cubic_serp"),
	QUARTIC_SERENDIPITY(11, "Quartic_serendipity", "quartic_serp");

	/** The entries in declaration order. */
	public static final List<SORDERS_TYPES> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	private final int value;
	private final String name;
	private final String literal;

	private SORDERS_TYPES(int value, String name, String literal)
	{
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/** The entry with the given literal, or null. */
	public static SORDERS_TYPES get(String literal)
	{
		for (SORDERS_TYPES result : values()) {
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	/** The entry with the given name, or null. */
	public static SORDERS_TYPES getByName(String name)
	{
		for (SORDERS_TYPES result : values()) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** The entry with the given value, or null. */
	public static SORDERS_TYPES get(int value)
	{
		for (SORDERS_TYPES result : values()) {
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
