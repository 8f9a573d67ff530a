/*
 * A HideGeom subtype that adds no members of its own.
 */
package com.zentaria.model;

public interface SavePointHideGeom extends HideGeom
{
}
