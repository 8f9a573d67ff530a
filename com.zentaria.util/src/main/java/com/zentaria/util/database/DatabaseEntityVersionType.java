package com.zentaria.util.database;

/** What a database item version holds. */
public enum DatabaseEntityVersionType {
	TAG, MODEL, APPLICATION, PHYSICS, FILE, FILESET;

	/** The name used in URIs and icons. */
	public String a() {
		return name().toLowerCase(java.util.Locale.ROOT);
	}

	/** The type with the given name (any case). */
	public static DatabaseEntityVersionType a(String name) {
		return valueOf(name.toUpperCase(java.util.Locale.ROOT));
	}
}
