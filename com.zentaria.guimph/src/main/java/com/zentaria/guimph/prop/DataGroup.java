package com.zentaria.guimph.prop;

import com.zentaria.nativeutil.properties.PropertyGroup;
import com.zentaria.propwidgets.ContextHolder;

/**
 * A group of data properties of a model entity as a form's widgets show them (a table's data): its
 * context holder names the entity the data belongs to.
 */
public class DataGroup extends PropertyGroup
{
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
