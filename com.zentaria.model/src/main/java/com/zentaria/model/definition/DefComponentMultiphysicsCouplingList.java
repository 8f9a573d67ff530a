/*
 * Declares a list definition that adds nothing to DefModelComponentEntityList and inherits all of
 * its behaviour.
 */
package com.zentaria.model.definition;

public class DefComponentMultiphysicsCouplingList extends DefModelComponentEntityList
{
}
