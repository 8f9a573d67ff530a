/*
 * List of unit systems whose only creation path takes a tag.
 */
package com.zentaria.model;

public abstract interface UnitSystemList extends ModelEntityList<UnitSystem, com.zentaria.model.internal.UnitSystem>
{
  public abstract UnitSystem create(String tag);
}
