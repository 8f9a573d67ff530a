package com.zentaria.model.definition;

/**
 * Data definition for lists of geometry object selections.
 **/
public class DefGeomObjectSelectionFeatureList extends DefModelEntityList {
}
