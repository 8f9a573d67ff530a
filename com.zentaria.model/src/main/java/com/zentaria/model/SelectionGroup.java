/*
 * Exposes one read-only String accessor, getGeomObject, and nothing else.
 */
package com.zentaria.model;

public interface SelectionGroup {

	String getGeomObject();
}
