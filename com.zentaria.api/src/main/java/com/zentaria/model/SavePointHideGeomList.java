/*
 * A HideGeomList subtype that adds no members of its own.
 */
package com.zentaria.model;

public interface SavePointHideGeomList extends HideGeomList
{
}
