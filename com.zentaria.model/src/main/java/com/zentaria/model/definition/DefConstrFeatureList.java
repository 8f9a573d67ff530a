/*
 * Declares a list definition that adds nothing to DefGenericModelEntityList and inherits all of
 * its behaviour.
 */
package com.zentaria.model.definition;

public class DefConstrFeatureList extends DefGenericModelEntityList
{
}
