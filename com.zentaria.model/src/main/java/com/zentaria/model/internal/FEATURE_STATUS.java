package com.zentaria.model.internal;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The FEATURE_STATUS enumeration of the model's EMF package; value, name and literal of each entry. The
 * entries are those of the model database's enumeration of the same name, in the same order.
 */
public enum FEATURE_STATUS implements Enumerator
{
	BUILT(0, "built", "built"),
	WARNING(1, "warning", "warning"),
	NEEDS_REBUILD(2, "needs_rebuild", "needs_rebuild"),
	EDITED(3, "edited", "edited"),
	ERROR(4, "error", "error"),
	STOPPED(5, "stopped", "stopped");

	private final int value;
	private final String name;
	private final String literal;

	private FEATURE_STATUS(int value, String name, String literal)
	{
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/** The entry with the given literal, or null. */
	public static FEATURE_STATUS get(String literal)
	{
		for (FEATURE_STATUS result : values()) {
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	/** The entry with the given name, or null. */
	public static FEATURE_STATUS getByName(String name)
	{
		for (FEATURE_STATUS result : values()) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** The entry with the given value, or null. */
	public static FEATURE_STATUS get(int value)
	{
		for (FEATURE_STATUS result : values()) {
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
