package com.zentaria.migration;

/**
 * A version number of the model files.
 */
public class MigrationVersion
{
	private final int number;

	public MigrationVersion(int number)
	{
		this.number = number;
	}

	public int getNumber()
	{
		return number;
	}

	/** Same as getNumber. */
	public int getVersionNumber()
	{
		return number;
	}

	/** Same as getNumber. */
	public int getVersion()
	{
		return number;
	}

	/** Same as getNumber. */
	public int getValue()
	{
		return number;
	}
}
