package com.zentaria.model.definition;

/**
 * Data definition for lists of geometry problem features.
 **/
public class DefGeomProblemFeatureList extends DefGeomFeatureList {
}
