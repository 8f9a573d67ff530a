/*
 * Unit system holding three separate unit lists (base, derived and additional), each also
 * reachable by tag.
 */
package com.zentaria.model;

public abstract interface UnitSystem extends ModelEntity
{
  public abstract UnitList baseUnit();

  public abstract UnitList derivedUnit();

  public abstract UnitList additionalUnit();

  public abstract Unit baseUnit(String tag);

  public abstract Unit derivedUnit(String tag);

  public abstract Unit additionalUnit(String tag);
}
