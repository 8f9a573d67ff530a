/*
 * Describes a physical quantity by field name, variable name, description, spec, material flag and
 * dimension vector; identity is tested with hasSameID.
 */
package com.zentaria.model.internal.physics;

import com.zentaria.model.param.ParamSpec;

public abstract interface IPhysicalQuantity
{
  public abstract String fieldName();

  public abstract String varName();

  public abstract String descr();

  public abstract ParamSpec spec();

  public abstract boolean isMaterialProp();

  public abstract int[] dimension();

  public abstract boolean hasSameID(IPhysicalQuantity quantity);
}
