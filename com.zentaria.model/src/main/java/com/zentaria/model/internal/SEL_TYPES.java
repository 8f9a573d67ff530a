package com.zentaria.model.internal;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The SEL_TYPES enumeration of the model's EMF package; value, name and literal of each entry. The
 * entries are those of the model database's enumeration of the same name, in the same order.
 */
public enum SEL_TYPES implements Enumerator
{
	NONE(0, "none", "none"),
	GLOBAL(1, "global", "global"),
	GEOM(2, "geom", "geom"),
	GEOMDIM(3, "geomdim", "geomdim"),
	GEOMDIMTYPE(4, "geomdimtype", "geomdimtype"),
	OBJECT(5, "object", "object"),
	OBJECTDIM(6, "objectdim", "objectdim"),
	MESHREMAINING(7, "meshremaining", "meshremaining");

	private final int value;
	private final String name;
	private final String literal;

	private SEL_TYPES(int value, String name, String literal)
	{
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/** The entry with the given literal, or null. */
	public static SEL_TYPES get(String literal)
	{
		for (SEL_TYPES result : values()) {
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	/** The entry with the given name, or null. */
	public static SEL_TYPES getByName(String name)
	{
		for (SEL_TYPES result : values()) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** The entry with the given value, or null. */
	public static SEL_TYPES get(int value)
	{
		for (SEL_TYPES result : values()) {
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
