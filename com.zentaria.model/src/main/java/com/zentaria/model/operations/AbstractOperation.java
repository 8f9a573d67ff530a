package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.PropFeature;

/**
 * What the operations of most features share: their id and description, and no selection,
 * sub-operations, attribute updates, singleton rule or work on reinitialization of their own.
 */
public abstract class AbstractOperation implements IOperation {

  protected final String id;
  protected final String description;

  protected AbstractOperation(String id, String description) {
    this.id = id;
    this.description = description;
  }

  public String getID() {
    return id;
  }

  public String getDescription() {
    return description;
  }

  public boolean hasSelection() {
    return false;
  }

  public String[] getAllowedSubOperations() {
    return new String[0];
  }

  public boolean isAttributeOperation() {
    return false;
  }

  public boolean isSingleton() {
    return false;
  }

  public void reInitializeThis(PropFeature feature) {
  }

  public void postLoadInitializeThis() {
  }
}
