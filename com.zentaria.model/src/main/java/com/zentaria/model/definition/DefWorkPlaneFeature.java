/*
 * Work plane feature definition with no attributes beyond those of DefGeomFeature.
 */
package com.zentaria.model.definition;

public class DefWorkPlaneFeature extends DefGeomFeature {
	}
