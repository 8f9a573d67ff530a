/*
 * Component-level SelectionList that declares no members of its own.
 */
package com.zentaria.model;

public interface ComponentSelectionList extends SelectionList
{
}
