package com.zentaria.model.properties;

import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.nativeutil.properties.Property;

/**
 * Interface to implement if an event handler has to be initialized on the
 * event manager.
 */
public interface IPropCheckEventHandlerInitializer<T> {
  /**
   * Registers handlers for one property of a feature on the event manager.
   */
  public void initialize(T feature, String propertyName, EventManagerWrapper eventHandler);

  /**
   * Reinitialize only. Will be initialized normally if not overridden.
   */
  public default void reInitialize(T feature, String propertyName, EventManagerWrapper eventHandler) {
    initialize(feature, propertyName, eventHandler);
  }

  /**
   * Runs after initialization with the resolved property; does nothing by default.
   */
  default public void postInitialize(T feature, Property p) {
  }
}
