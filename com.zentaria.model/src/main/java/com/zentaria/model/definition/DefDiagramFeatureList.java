/*
 * Declares a list definition that adds nothing to DefPropFeatureList and inherits all of its
 * behaviour.
 */
package com.zentaria.model.definition;

public class DefDiagramFeatureList extends DefPropFeatureList
{
}
