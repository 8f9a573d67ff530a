/*
 * Declares a list definition that adds nothing to DefModelEntityList and inherits all of its
 * behaviour.
 */
package com.zentaria.model.definition;

public class DefConstrList extends DefModelEntityList
{
}
