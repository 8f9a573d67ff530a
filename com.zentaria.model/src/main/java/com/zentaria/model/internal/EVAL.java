package com.zentaria.model.internal;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The EVAL enumeration of the model's EMF package; value, name and literal of each entry. The
 * entries are those of the model database's enumeration of the same name, in the same order,
 * followed by WEAK, the phase of the weak contributions.
 */
public enum EVAL implements Enumerator
{
	INITIALIZE(0, "initialize", "initialize"),
	SHARED(1, "shared", "shared"),
	SHAPE(2, "shape", "shape"),
	VARIABLES(3, "variables", "variables"),
	FINALIZE(4, "finalize", "finalize"),
	WEAK(5, "weak", "weak");

	private final int value;
	private final String name;
	private final String literal;

	private EVAL(int value, String name, String literal)
	{
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/** The entry with the given literal, or null. */
	public static EVAL get(String literal)
	{
		for (EVAL result : values()) {
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	/** The entry with the given name, or null. */
	public static EVAL getByName(String name)
	{
		for (EVAL result : values()) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** The entry with the given value, or null. */
	public static EVAL get(int value)
	{
		for (EVAL result : values()) {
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
