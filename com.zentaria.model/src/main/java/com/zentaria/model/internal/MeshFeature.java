package com.zentaria.model.internal;

import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.mesh.NastranEntry;

import org.eclipse.emf.common.util.EList;

/**
 * One step of a mesh sequence, which may hold child features, local selections and problem
 * entries.
 */
public abstract interface MeshFeature extends GeomMeshFeature
{
  public abstract MeshSequence getSequence();

  public abstract void setSequence(MeshSequence paramMeshSequence);

  public abstract MeshNative getImportedMeshnative();

  public abstract void setImportedMeshnative(MeshNative paramMeshNative);

  public abstract NastranEntry[] getNastranEntries();

  public abstract void setNastranEntries(NastranEntry[] paramArrayOfNastranEntry);

  public abstract EList<ModelEntity> getDerivedImport();

  public abstract Mesh getImportedMesh();

  public abstract void setImportedMesh(Mesh paramMesh);

  /**
   * Domains changed by this feature, as a two-dimensional int array.
   */
  public abstract int[][] changedDomains();

  public abstract void expand();

  public abstract MeshFeatureList feature();

  public abstract MeshFeature feature(String paramString);

  public abstract LocalSelection selection(String paramString);

  public abstract MeshSelection selection();

  public abstract MeshProblemFeatureList problem();

  public abstract MeshProblemFeature problem(String paramString);

  /**
   * Clears the problem entries recorded on this feature.
   */
  public abstract void resetProblems();
}
