package com.zentaria.util.classes;

/**
 * The curvature properties of a geometry entity, as the geometry kernel reports them.
 */
public class CurvatureProperties {

	public CurvatureProperties() {
	}
}
