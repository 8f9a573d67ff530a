package com.zentaria.model.definition;

/**
 * Same flags as DefModelEntityList: activatable, not removable, not retagged.
 */
public class DefModelNodeList extends DefModelEntityList {

	// DefModelNodeList does not define anything different from its base class.

}
