package com.zentaria.model.definition;

/**
 * Hide node for geometry
 *
 */
public class DefSavePointHideGeom extends DefHideGeom {
}
