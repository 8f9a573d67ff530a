/*
 * List node for mesh selection features, adding nothing to inherited list attributes.
 */
package com.zentaria.model.definition;

public class DefMeshSelectionFeatureList extends DefModelEntityList {}
