package com.zentaria.model.definition;

/**
 * This is just the node list for shape node.
 *
 *
 */
public class DefShapeList extends DefModelEntityList {
}
