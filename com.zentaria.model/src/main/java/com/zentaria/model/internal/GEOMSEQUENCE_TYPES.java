package com.zentaria.model.internal;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The GEOMSEQUENCE_TYPES enumeration of the model's EMF package; value, name and literal of each entry. The
 * entries are those of the model database's enumeration of the same name, in the same order.
 */
public enum GEOMSEQUENCE_TYPES implements Enumerator
{
	STANDARD(0, "standard", "standard"),
	DEFINED_BY_MESH(1, "defined_by_mesh", "defined_by_mesh"),
	WORK_PLANE(2, "work_plane", "work_plane"),
	DEFORMED_CONFIGURATION(3, "deformed_configuration", "deformed_configuration"),
	PARTICLE(4, "particle", "particle"),
	SUBSEQUENCE(5, "subsequence", "subsequence"),
	UNDEFINED(6, "undefined", "undefined"),
	RAY(7, "ray", "ray");

	private final int value;
	private final String name;
	private final String literal;

	private GEOMSEQUENCE_TYPES(int value, String name, String literal)
	{
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/** The entry with the given literal, or null. */
	public static GEOMSEQUENCE_TYPES get(String literal)
	{
		for (GEOMSEQUENCE_TYPES result : values()) {
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	/** The entry with the given name, or null. */
	public static GEOMSEQUENCE_TYPES getByName(String name)
	{
		for (GEOMSEQUENCE_TYPES result : values()) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** The entry with the given value, or null. */
	public static GEOMSEQUENCE_TYPES get(int value)
	{
		for (GEOMSEQUENCE_TYPES result : values()) {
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
