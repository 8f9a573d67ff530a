/*
 * Reports whether a property is currently visible and which attribute names that answer depends
 * on.
 */
package com.zentaria.model.properties;

public interface ModelEntityPropSetVisibilityConstraint {
  public boolean isVisible();
  public String[] attributeDependencies();
}
