package com.zentaria.util.database;

/** How a database item version was saved. */
public enum DatabaseEntityWorkflowType {
	REGULAR, DRAFT;

	/** The name used in URIs and icons. */
	public String a() {
		return name().toLowerCase(java.util.Locale.ROOT);
	}

	/** The type with the given name (any case). */
	public static DatabaseEntityWorkflowType a(String name) {
		return valueOf(name.toUpperCase(java.util.Locale.ROOT));
	}
}
