/*
 * Component-level ExtraDimList that declares no members of its own.
 */
package com.zentaria.model;

public interface ComponentExtraDimList extends ExtraDimList
{
}
