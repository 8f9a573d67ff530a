package com.zentaria.model;

/** A group. */
public interface Group extends ModelEntity {
	/** Get the identifier for this group.
		@deprecated Use paramName() instead. */
	@Deprecated
	String identifier();
	/** Set the identifier for this group.
		@deprecated Use paramName() instead. */
	@Deprecated
	Group identifier(String id);
	/** get param name */
	String paramName();
	/** set param name */
	Group paramName(String name);
	/** get type */
	String type();
}
