package com.zentaria.nativeutil.constants;

/**
 * The methods of a model entity that a parameter database works with.
 */
public interface EntityMethodInterface {

	/** The parameter database of the entity's parent, in which the entity's own one looks up what it lacks. */
	Object getParentDatabase();
}
