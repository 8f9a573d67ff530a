/*
 * Geometry feature that reuses DefGeomFeature unchanged.
 */
package com.zentaria.model.definition;

public class DefGeomDefeature extends DefGeomFeature {}
