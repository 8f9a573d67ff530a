/*
 * Component-level ViewList that declares no members of its own.
 */
package com.zentaria.model;

public interface ComponentViewList extends ViewList
{
}
