package com.zentaria.model.definition;

/**
 * Data definition for features calling a geometry subsequence.
 **/
public class DefGeomSubsequenceCallFeature extends DefGeomFeature {

}
