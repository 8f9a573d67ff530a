/*
 * GeomInfoBase holding a native Mesh through getMesh and setMesh.
 */
package com.zentaria.model.internal;

import com.zentaria.nativemph.mesh.Mesh;

public abstract interface MeshNative extends GeomInfoBase
{
  public abstract Mesh getMesh();

  public abstract void setMesh(Mesh value);
}
