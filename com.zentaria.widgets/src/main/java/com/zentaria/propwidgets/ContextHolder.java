package com.zentaria.propwidgets;

/** Holds what a set of properties belongs to: the node whose settings they are, or a form's data. */
public class ContextHolder
{
  private final Object target;

  public ContextHolder(Object target)
  {
    this.target = target;
  }

  /** The entity the properties belong to (a model entity, or another object), or null. */
  public Object getTarget()
  {
    return target;
  }
}
