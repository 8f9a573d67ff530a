package com.zentaria.model.definition;

/**
 * Same as DefModelEntity.
 */
public class DefOptSequence extends DefModelEntity {

	// DefOptSequence does not define anything different from its base class.

}
