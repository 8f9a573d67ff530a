package com.zentaria.guimph.prop;

import com.zentaria.nativeutil.properties.PropertyGroup;

/**
 * A group of data properties of a model entity as a form's widgets show them (a table's data): its
 * context holder names the entity the data belongs to.
 */
public class DataGroup extends PropertyGroup
{
  /** Holds what the group's data belongs to. */
  public static class ContextHolder
  {
    private final Object target;

    public ContextHolder(Object target)
    {
      this.target = target;
    }

    /** The entity the data belongs to (a model entity, or another object). */
    public Object getTarget()
    {
      return target;
    }
  }

  private final ContextHolder contextHolder;

  public DataGroup(String name, String description, Object target)
  {
    super(name, description);
    this.contextHolder = new ContextHolder(target);
  }

  public ContextHolder getContextHolder()
  {
    return contextHolder;
  }
}
