package com.zentaria.model.definition;

/**
 * List to host the shape function.
 *
 *
 */
public class DefShapeFeatureList extends DefPropFeatureList {
}
