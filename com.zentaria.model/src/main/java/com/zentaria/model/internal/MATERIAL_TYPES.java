package com.zentaria.model.internal;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The MATERIAL_TYPES enumeration of the model's EMF package; value, name and literal of each entry. The
 * entries are those of the model database's enumeration of the same name, in the same order.
 */
public enum MATERIAL_TYPES implements Enumerator
{
	SOLID(0, "solid", "solid"),
	NON_SOLID(1, "nonSolid", "nonSolid");

	private final int value;
	private final String name;
	private final String literal;

	private MATERIAL_TYPES(int value, String name, String literal)
	{
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/** The entry with the given literal, or null. */
	public static MATERIAL_TYPES get(String literal)
	{
		for (MATERIAL_TYPES result : values()) {
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	/** The entry with the given name, or null. */
	public static MATERIAL_TYPES getByName(String name)
	{
		for (MATERIAL_TYPES result : values()) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** The entry with the given value, or null. */
	public static MATERIAL_TYPES get(int value)
	{
		for (MATERIAL_TYPES result : values()) {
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
