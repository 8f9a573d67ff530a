package com.zentaria.model.definition;

/**
 * Multigrid level list with the plain feature list behaviour.
 */
public class DefMultigridLevelList extends DefPropFeatureList {

	// DefMultigridLevelList does not define anything different from its base class.

}
