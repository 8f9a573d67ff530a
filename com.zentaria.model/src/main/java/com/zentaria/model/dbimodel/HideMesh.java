/*
 * Declares a hide feature bound to a meshing sequence. It inherits the geometric hide operations
 * and the mesh selection container behaviour, and adds the link to the sequence and per-dimension
 * finalized entity queries.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("Hide feature with mesh entities")
public abstract interface HideMesh
  extends HideGeom, MeshSelectionContainer
{
  @Override
  public abstract void createReset(AbstractSelection source, boolean reset);
  
  /**
   * getMesh returns the MeshSequence object, while mesh() and mesh(tag) work with its tag as a
   * string.
   */
  public abstract MeshSequence getMesh();
  
  @PrimitiveModelEntity.MethodDoc(doc="Return the tag of the meshing sequence where hiding applies", type=PrimitiveModelEntity.MethodType.READ, ret="Tag of meshing sequence")
  public abstract String mesh();
  
  @PrimitiveModelEntity.MethodDoc(doc="Set the meshing sequence where hiding applies", type=PrimitiveModelEntity.MethodType.WRITE, ret="Hide selection")
  public abstract HideMesh mesh(@PrimitiveModelEntity.ParamDoc(name="tag", doc="Meshing sequence tag") String tag);
  
  public abstract int[] finalizedEntities(int dim);
  
  public abstract void disposeImportFeature();
}
