package com.zentaria.model.definition;

/**
 * Physics feature list; not removable, not retagged.
 */
public class DefPhysicsFeatureList extends DefModelEntityList {

	// DefPhysicsFeatureList does not define anything different from its base class.

}
