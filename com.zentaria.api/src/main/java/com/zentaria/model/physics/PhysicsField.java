/*
 * A field of a physics node with a field name and an array of component names. Each is read by a
 * no-argument call and changed by chained setters, either whole or one index at a time.
 */
package com.zentaria.model.physics;

import com.zentaria.model.ModelEntity;

public abstract interface PhysicsField extends ModelEntity
{
  /**
   * The three fieldname accessors are deprecated; field and component below follow the same getter
   * and setter pattern.
   */
  @Deprecated
  public abstract String[] fieldname();

  @Deprecated
  public abstract PhysicsField fieldname(String[] names);

  @Deprecated
  public abstract PhysicsField fieldname(int index, String name);

  public abstract String field();

  public abstract PhysicsField field(String name);

  public abstract String[] component();

  public abstract PhysicsField component(String[] names);

  public abstract PhysicsField component(int index, String name);
}
