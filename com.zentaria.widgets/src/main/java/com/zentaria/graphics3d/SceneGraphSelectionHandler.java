package com.zentaria.graphics3d;

/**
 * Select, deselect, lock and unlock by int index for points, edges, boundaries and subdomains.
 */
public abstract interface SceneGraphSelectionHandler
{
  /**
   * Bulk operations act on a single Part at a time.
   */
  public abstract void deselectAll(SceneGraphObject.Part paramPart);

  public abstract void unlockAll(SceneGraphObject.Part paramPart);

  public abstract void selectPoint(int paramInt);

  public abstract void deselectPoint(int paramInt);

  public abstract void lockPoint(int paramInt);

  public abstract void unlockPoint(int paramInt);

  public abstract void selectEdge(int paramInt);

  public abstract void deselectEdge(int paramInt);

  public abstract void lockEdge(int paramInt);

  public abstract void unlockEdge(int paramInt);

  public abstract void selectBoundary(int paramInt);

  public abstract void deselectBoundary(int paramInt);

  public abstract void lockBoundary(int paramInt);

  public abstract void unlockBoundary(int paramInt);

  public abstract void selectSubdomain(int paramInt);

  public abstract void deselectSubdomain(int paramInt);

  public abstract void lockSubdomain(int paramInt);

  public abstract void unlockSubdomain(int paramInt);
}
