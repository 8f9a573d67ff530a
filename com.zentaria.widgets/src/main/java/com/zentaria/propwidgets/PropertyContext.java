/*
 * Serves the properties of one property group, wrapping each lookup in a new PropertyWrapper whose
 * path is the entity properties' prefix, or root. when there are none. moveProperties moves the
 * same elements to the same place in each given property in turn, runWithAction runs the action at
 * once on the calling thread, and flush does nothing.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.IEntityProperties;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.nativeutil.properties.PropertyGroup;

import java.util.Collection;

public class PropertyContext implements IPropertyContext {
  protected final PropertyGroup propertyGroup;
  protected IEntityProperties entityProperties;
  /**
   * Replaced through setContextHolder; starts as a holder built with null.
   */
  private ContextHolder contextHolder = new ContextHolder(null);

  public PropertyContext(PropertyGroup group) {
    this(group, (IEntityProperties)null);
  }

  public PropertyContext(PropertyGroup group, IEntityProperties entityInfo) {
    this.propertyGroup = group;
    this.entityProperties = entityInfo;
  }

  @Override
  public IPropertyWrapper getProperty(String name) {
    // Default path when no entity properties were given.
    String path = "root.";
    if (this.entityProperties != null) {
      path = this.entityProperties.getPathPrefix();
    }

    // A new wrapper per call, so two calls for one name give distinct objects; a name the group
    // lacks gives a wrapper around null.
    return new PropertyWrapper(this.propertyGroup.getFromAllProperty(name), path);
  }

  @Override
  public PropertyGroup getPropertyGroup() {
    return this.propertyGroup;
  }

  @Override
  public IEntityProperties getEntityProperties() {
    return this.entityProperties;
  }

  @Override
  public ContextHolder getContextHolder() {
    return this.contextHolder;
  }

  /** The node the properties are shown for. */
  public void setContextHolder(ContextHolder contextHolder) {
    this.contextHolder = contextHolder;
  }

  @Override
  public void moveProperties(Collection<PropertyBinding> properties, int[] elements, int where) {
    for (PropertyBinding property : properties) {
      property.move(elements, where);
    }

  }

  @Override
  public void flush() {
  }

  @Override
  public void runWithAction(IPropertyContext.Action action) {
    action.execute();
  }
}
