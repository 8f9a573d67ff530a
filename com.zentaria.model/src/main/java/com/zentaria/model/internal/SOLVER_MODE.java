package com.zentaria.model.internal;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The SOLVER_MODE enumeration of the model's EMF package; value, name and literal of each entry. The
 * entries are those of the model database's enumeration of the same name, in the same order.
 */
public enum SOLVER_MODE implements Enumerator
{
	DONE(0, "done", "done"),
	RUNNING(1, "running", "running");

	private final int value;
	private final String name;
	private final String literal;

	private SOLVER_MODE(int value, String name, String literal)
	{
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/** The entry with the given literal, or null. */
	public static SOLVER_MODE get(String literal)
	{
		for (SOLVER_MODE result : values()) {
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	/** The entry with the given name, or null. */
	public static SOLVER_MODE getByName(String name)
	{
		for (SOLVER_MODE result : values()) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** The entry with the given value, or null. */
	public static SOLVER_MODE get(int value)
	{
		for (SOLVER_MODE result : values()) {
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
