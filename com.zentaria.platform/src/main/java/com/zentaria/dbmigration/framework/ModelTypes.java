package com.zentaria.dbmigration.framework;

/**
 * The kinds of files and data whose versions the migration framework keeps apart.
 */
public enum ModelTypes
{
	MODEL, MPH_MODEL, PHYSICS_BUILDER, FILE_VERSION, DEFAULT
}
