package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.nativemph.mesh.Mesh;

/**
 * Wrapper for mesh objects in native code. 
 */
@TypeDoc("Native mesh object")
public interface MeshNative extends GeomInfoBase {

  /**
   * Gets native mesh object.
   *
   * @return native mesh object.
   */
  public Mesh getMesh();
  
  /**
   * Sets native mesh object.
   *
   * @param mesh native mesh object.
   */
  public void setMesh(Mesh mesh);
  
  /**
   * Probes the presence of mesh object.
   *
   * @return control if mesh object is present.
   */
  public boolean hasMeshObject();
  
  /**
   * Replaces the held native mesh, using oldMesh as the mesh being replaced.
   */
  public void replaceMesh(Mesh oldMesh);
  
  /**
   * The native wrapper is left out of model comparison, so native mesh state never causes a
   * difference.
   */
  @Override  
  default boolean includeInComparison()
  { return false; }

}
