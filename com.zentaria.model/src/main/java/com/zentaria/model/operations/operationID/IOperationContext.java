/*
 * Declares what an operation context exposes: its ID, and its parent context, optionally filtered
 * by operation IDs given singly, as an array plus extras, or as groups. It also offers type tests
 * against IDs, clipboard-copy state with its paste info, and its feature.
 */
package com.zentaria.model.operations.operationID;

import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.PropFeature;

public abstract interface IOperationContext
{
  public abstract String getID();
  
  public abstract IOperationContext getParentContext();
  
  public abstract IOperationContext getParentContext(IOperationID... ids);
  
  public abstract IOperationContext getParentContext(IOperationID[] ids, IOperationID... moreIds);
  
  public abstract IOperationContext getParentContext(IOperationID[]... idGroups);
  
  public abstract boolean isOfType(IOperationID... ids);
  
  public abstract boolean isOfType(IOperationID[] ids, IOperationID... moreIds);
  
  public abstract boolean isClipboardCopy();
  
  public abstract CopyPasteInfo getPasteInfo();
  
  public abstract PropFeature getFeature();
}
