/*
 * Unit of measure entity with a dimension int array, a symbol, a scale and an offset, plus a
 * quantity name and aliases. Each property has a getter and a same-named setter that returns a
 * Unit for chaining, and definition builds a unit from unit names paired with int exponents.
 */
package com.zentaria.model;

public abstract interface Unit extends ModelEntity
{
  public abstract int[] dimension();

  public abstract String symbol();

  public abstract double scale();

  public abstract double offset();

  public abstract Unit definition(String[] units, int[] exponents);

  public abstract Unit symbol(String symbol);

  public abstract Unit scale(double scale);

  public abstract Unit offset(double offset);

  public abstract String quantity();

  public abstract Unit quantity(String quantity);

  public abstract String[] aliases();

  public abstract Unit aliases(String[] aliases);
}
