package com.zentaria.model;

/** Interface for local selections. */
public interface LocalSelection extends Selection {
	/** Get whether the local selection is embedded. */
	boolean embedded();
	/** Set whether the local selection is embedded. */
	LocalSelection embedded(boolean embedded);
	/** Get the embedded selection. */
	EmbeddedSelection embeddedSelection();
	/** Get the named selection. */
	String named();
	/** Set the named selection. */
	LocalSelection named(String name);
}
