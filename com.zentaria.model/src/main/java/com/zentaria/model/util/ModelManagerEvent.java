/*
 * Immutable notice that a model was added or removed; its constructor is package-private, so only
 * code in this package creates these events.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.Model;

public class ModelManagerEvent {
  private final Model model;
  private final Type type;
  
  public enum Type {
    MODELADDED, MODELREMOVED;
  }
  
  ModelManagerEvent(Model model, Type type) {
    this.model = model;
    this.type = type;
  }
  
  public Model getModel() {
    return this.model;
  }
  
  public Type getEventType() {
    return this.type;
  }
}
