package com.zentaria.util.interfaces;

/** An entity whose names are scoped by a prefix. */
public interface IScopedEntity {

	/** The entity's scope followed by a dot. */
	String scopeDot();
}
