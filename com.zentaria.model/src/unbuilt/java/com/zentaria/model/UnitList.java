/*
 * List of units that can be created three ways: from a symbol and a quantity, from a dimension
 * array, or from parallel arrays of unit names and exponents.
 */
package com.zentaria.model;

public abstract interface UnitList extends ModelEntityList<Unit, com.zentaria.model.internal.Unit>
{
  public abstract Unit create(String tag, String symbol, String quantity);

  public abstract Unit create(String tag, int[] dimension);

  public abstract Unit create(String tag, String[] units, int[] exponents);
}
