package com.zentaria.model.definition;

/**
 * Physics list; not removable, not retagged.
 */
public class DefPhysicsList extends DefModelEntityList {

	// DefPhysicsList does not define anything different from its base class.

}
