package com.zentaria.model.definition;

/**
 * Data definition for lists of geometry features.
 **/
public class DefGeomFeatureList extends DefPropFeatureList {
}
