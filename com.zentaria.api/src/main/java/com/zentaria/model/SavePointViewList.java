/*
 * A ViewList subtype that adds no members of its own.
 */
package com.zentaria.model;

public interface SavePointViewList extends ViewList
{
}
