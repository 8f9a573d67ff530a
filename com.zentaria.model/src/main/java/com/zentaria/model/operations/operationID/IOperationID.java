/*
 * Common contract of operation IDs: ID string, short name, description and icon name, plus tests
 * matching a feature or an ID string.
 */
package com.zentaria.model.operations.operationID;

import com.zentaria.model.dbimodel.PropFeature;

public abstract interface IOperationID
{
  public abstract String descr();
  
  public abstract String id();
  
  public abstract String shortName();
  
  public abstract String getIcon();
  
  public abstract boolean isOfType(PropFeature feature);
  
  public abstract boolean isOfType(String id);
}
