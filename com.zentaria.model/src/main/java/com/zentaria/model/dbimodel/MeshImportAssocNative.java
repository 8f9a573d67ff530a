package com.zentaria.model.dbimodel;

import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.mesh.MeshImportAssoc;
import com.zentaria.nativeutil.AfterBuildData;

/**
 * Support for associativity when importing data to the mesh sequence.
 */
public interface MeshImportAssocNative extends ModelEntity {

  /**
   * Gets the mesh import association object.
   *
   * @return association object.
   */
  public abstract MeshImportAssoc getAssoc();

  /* Updates association given changes */
  public abstract int updateAssoc(Mesh oldMesh, Mesh newMesh, String label, int depth);

  /* Updates associativity map */
  public abstract void updateAssocMap(int assocId, String label, Mesh oldMesh, Mesh newMesh);

  /* Set/resets a selection */
  public abstract int setGeomSelection(int position, Mesh mesh, AfterBuildData afterBuild);

  /* Set/reset output mesh selections */
  public abstract void setMeshSelections(MeshSequence mesh, Mesh outputMesh);

  /* Set/reset nastran entries and provide support for those entries throughout model.*/
  public abstract void setNastranEntries(MeshSequence m, Mesh outputMesh);

  /* Updates origin indices */
  public abstract void updateOriginIndices(Mesh oldMesh, Mesh newMesh);

  /* Updates map and deletes features */
  public abstract void disposeFeature(int assocId);

  /* Updates map and deletes the entities affected by primitive */
  public abstract void setDeleteMap(int assocId, AfterBuildData afterBuild);

  /**
   * Duplicates the association with ID oldAssoc at the given depth and returns an int, which by
   * the pattern of updateAssoc is the ID of the new association.
   */
  public abstract int duplicate(int oldAssoc, int depth);
  
  /**
   * Hands out a new ID for an associativity feature; each call is expected to give a fresh value.
   */
  public int getNewAssocFeatureID();

  /**
   * Hands out a new ID for an operation, on the same terms as getNewAssocFeatureID.
   */
  public int getNewOperationID();
  
  /**
   * Association data is left out of model comparison, so two models that differ only in this data
   * compare equal.
   */
  @Override
  default boolean includeInComparison() {
    return false;
  }

}
