package com.zentaria.model.definition;

/**
 * Coupling list; it inherits the no-remove and no-retag flags.
 */
public class DefMultiphysicsCouplingList extends DefModelEntityList {

	// DefMultiphysicsCouplingList does not define anything different from its base class.

}
