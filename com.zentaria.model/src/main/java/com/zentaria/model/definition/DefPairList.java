package com.zentaria.model.definition;

/**
 * Pair list; it inherits the no-remove and no-retag flags.
 */
public class DefPairList extends DefModelEntityList {

	// DefPairList does not define anything different from its base class.

}
