/*
 * Component-level GeomList that declares no members of its own.
 */
package com.zentaria.model;

public interface ComponentGeomList extends GeomList
{
}
