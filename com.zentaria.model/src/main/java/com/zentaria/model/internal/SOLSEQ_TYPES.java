package com.zentaria.model.internal;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The SOLSEQ_TYPES enumeration of the model's EMF package; value, name and literal of each entry. The
 * entries are those of the model database's enumeration of the same name, in the same order.
 */
public enum SOLSEQ_TYPES implements Enumerator
{
	NONE(0, "none", "none"),
	SEQUENCE(1, "sequence", "sequence"),
	COPY(2, "copy", "copy"),
	PARAMSTORE(3, "paramstore", "paramstore"),
	STORE(4, "store", "store"),
	PARAM(5, "param", "param"),
	ROM(6, "rom", "rom"),
	ROMSEQUENCE(7, "romsequence", "romsequence");

	private final int value;
	private final String name;
	private final String literal;

	private SOLSEQ_TYPES(int value, String name, String literal)
	{
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/** The entry with the given literal, or null. */
	public static SOLSEQ_TYPES get(String literal)
	{
		for (SOLSEQ_TYPES result : values()) {
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	/** The entry with the given name, or null. */
	public static SOLSEQ_TYPES getByName(String name)
	{
		for (SOLSEQ_TYPES result : values()) {
			if (result.getName().equals(name))
				return result;
		}
		return null;
	}

	/** The entry with the given value, or null. */
	public static SOLSEQ_TYPES get(int value)
	{
		for (SOLSEQ_TYPES result : values()) {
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
