package com.zentaria.model.definition;

/**
 * Node group list with the plain feature list behaviour.
 */
public class DefNodeGroupList extends DefPropFeatureList {

	// DefNodeGroupList does not define anything different from its base class.

}
