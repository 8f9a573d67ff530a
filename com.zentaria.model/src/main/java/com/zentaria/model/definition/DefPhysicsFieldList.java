package com.zentaria.model.definition;

/**
 * Physics field list; not removable, not retagged.
 */
public class DefPhysicsFieldList extends DefModelEntityList {

	// DefPhysicsFieldList does not define anything different from its base class.

}
