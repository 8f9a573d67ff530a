package com.zentaria.model.definition;

/**
 * Solution data node.
 *
 */
public class DefSolutionData extends DefModelEntity {
}
