/*
 * A SelectionList subtype that adds no members of its own.
 */
package com.zentaria.model;

public interface SavePointSelectionList extends SelectionList
{
}
