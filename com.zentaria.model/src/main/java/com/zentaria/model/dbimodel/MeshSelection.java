package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * Local selection for use in mesh sequences. 
 */
@TypeDoc("Mesh selection")
public interface MeshSelection extends LocalSelection {

  /**
   * Selects all remaining geometric entities.
   */
  @MethodDoc(doc = "Selection for all remaining geometric entities", type = MethodType.WRITE)
  public void remaining();

  /**
   * Boolean test for remaining geometric entities.
   *
   * @return <code>true</code> if there are geometric entities remaining.
   */
  @MethodDoc(doc = "Tests for remaining geometric entities", ret = "<code>true</code> if there are geometric entities remaining", type = MethodType.READ)
  public boolean isRemaining();

  /**
   * Returns the mesh sequence whose entities this selection refers to.
   */
  public MeshSequence getSourceMesh();

  /**
   * Sets the source mesh sequence. Keep it consistent with the tag returned by mesh().
   */
  public void setSourceMesh(MeshSequence m);

  /**
   * Gets a mesh sequence tag.
   *
   * @return mesh sequence tag.
   */
  @MethodDoc(doc = "Return the mesh to select on", ret = "Tag of meshing sequence.", type = MethodType.READ)
  public String mesh();

  /**
   * Sets the mesh sequence to select on.
   *
   * @param tag mesh sequence tag.
   * @return selection object.
   */
  @MethodDoc(doc = "Set the mesh to select on", ret = "Selection", type = MethodType.WRITE)
  public MeshSelection mesh(@ParamDoc(doc = "Tag of meshing sequence", name = "tag") String tag);
  
  /**
   * Returns the indices of the entities of dimension dim that exist in the source mesh.
   */
  public int[] entitiesExisting(int dim);
  
  /**
   * Like the one-argument form, but the indices in the exclusion array are dropped from the
   * result.
   */
  public int[] entitiesExisting(int dim, int[] exluded);

}
