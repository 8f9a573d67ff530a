/*
 * Extends geometry info with existence, CAD and labelled-void flags, a serialized association
 * history, an info update, and server-side setup calls.
 */
package com.zentaria.model.internal;

public abstract interface GeomInfoBase
  extends GeomInfo
{
  public abstract boolean isExisting();
  
  public abstract boolean isCad();
  
  public abstract boolean isVoidsLabeled();
  
  public abstract int[] getAssocHistorySerialization();
  
  public abstract void updateInfo();
  
  public abstract void serverGeomAdj();
  
  public abstract void serverSetupRemaining(int dim);
}
