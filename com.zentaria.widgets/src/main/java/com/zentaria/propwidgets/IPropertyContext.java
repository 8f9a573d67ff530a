package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.IEntityProperties;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.nativeutil.properties.PropertyGroup;

import java.util.Collection;

/**
 * Source of property wrappers by name. runWithAction wraps an action in whatever scope the
 * implementation defines.
 */
public interface IPropertyContext {
  PropertyGroup getPropertyGroup();

  IPropertyWrapper getProperty(String name);

  /** The property of the name itself (not a wrapper), or null when the group has none. */
  default Property getEntry(String name) {
    return getPropertyGroup().getFromAllProperty(name);
  }

  IEntityProperties getEntityProperties();

  /** Holds the node the properties are shown for (its target is null before a view is shown for one). */
  ContextHolder getContextHolder();

  void moveProperties(Collection<PropertyBinding> properties, int[] elements, int where);

  void runWithAction(IPropertyContext.Action action);

  void flush();

  interface Action {
    void execute();
  }
}
