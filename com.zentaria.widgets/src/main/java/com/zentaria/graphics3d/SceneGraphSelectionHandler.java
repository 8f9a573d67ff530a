/*
 * Contract for changing selection state on a scene object. Two bulk calls clear selection or locks
 * for one part, and each element kind (point, edge, boundary, subdomain) gets select, deselect,
 * lock and unlock calls keyed by an int id.
 */
package com.zentaria.graphics3d;

public abstract interface SceneGraphSelectionHandler
{
  public abstract void deselectAll(SceneGraphObject.Part part);

  public abstract void unlockAll(SceneGraphObject.Part part);

  public abstract void selectPoint(int id);

  public abstract void deselectPoint(int id);

  public abstract void lockPoint(int id);

  public abstract void unlockPoint(int id);

  public abstract void selectEdge(int id);

  public abstract void deselectEdge(int id);

  public abstract void lockEdge(int id);

  public abstract void unlockEdge(int id);

  public abstract void selectBoundary(int id);

  public abstract void deselectBoundary(int id);

  public abstract void lockBoundary(int id);

  public abstract void unlockBoundary(int id);

  public abstract void selectSubdomain(int id);

  public abstract void deselectSubdomain(int id);

  public abstract void lockSubdomain(int id);

  public abstract void unlockSubdomain(int id);
}
