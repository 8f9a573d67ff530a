/*
 * Choice between the two drawing targets GEOM and SKETCH.
 */
package com.zentaria.model.util;

public enum DrawTopo
{
	GEOM,
	SKETCH

}
