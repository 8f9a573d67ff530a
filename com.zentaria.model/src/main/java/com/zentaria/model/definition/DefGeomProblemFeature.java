package com.zentaria.model.definition;

/**
 * Data definition for geometry problem features.
 **/
public class DefGeomProblemFeature extends DefGeomFeature {
}
