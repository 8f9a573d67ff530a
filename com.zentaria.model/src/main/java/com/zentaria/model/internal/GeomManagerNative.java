/*
 * Model entity wrapping a native geometry manager and its ID bookkeeping. This covers last-ID and
 * last-temporary-label counters with matching new-value getters, plus queues of ID arrays and
 * operation codes.
 */
package com.zentaria.model.internal;

import com.zentaria.nativemph.geom.GeomManager;

import org.eclipse.emf.common.util.EList;

public abstract interface GeomManagerNative
  extends ModelEntity
{
  public abstract GeomManager getGeomManager();
  
  public abstract void setGeomManager(GeomManager geomManager);
  
  public abstract int getLastID();
  
  public abstract void setLastID(int lastID);
  
  public abstract int getLastTempLabel();
  
  public abstract void setLastTempLabel(int lastTempLabel);
  
  public abstract EList<int[]> getQueueIDs();
  
  public abstract EList<Integer> getQueueOperations();
  
  public abstract void addAssocRef(int[] assoc);
  
  public abstract int getNewID();
  
  public abstract int getNewBaseTempLabel();
  
  /**
   * Declared separately from getGeomManager, although both return a GeomManager.
   */
  public abstract GeomManager getGeomManagerRaw();
  
  /**
   * Takes entity and temporary-ID tables, the space dimension aSDim and geometry IDs, and returns
   * an int array.
   */
  public abstract int[] computeFinalizedEntities(int[][] entities, int[][] tIDs, int aSDim, int[] geomIds);
  
  public abstract void removeAssoc(int[] tIDs);
}
