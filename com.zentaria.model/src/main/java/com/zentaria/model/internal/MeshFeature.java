/*
 * Mesh feature that is a GeomMeshFeature belonging to a MeshSequence, with an imported MeshNative
 * and Mesh, NastranEntry records, derived import entities, nested features, selections and problem
 * features.
 */
package com.zentaria.model.internal;

import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.mesh.NastranEntry;

import org.eclipse.emf.common.util.EList;

public abstract interface MeshFeature extends GeomMeshFeature
{
  public abstract MeshSequence getSequence();

  public abstract void setSequence(MeshSequence newSequence);

  public abstract MeshNative getImportedMeshnative();

  public abstract void setImportedMeshnative(MeshNative newImportedMeshnative);

  /**
   * NastranEntry values are held as a plain array, read and replaced as a whole.
   */
  public abstract NastranEntry[] getNastranEntries();

  public abstract void setNastranEntries(NastranEntry[] newNastranEntries);

  public abstract EList<ModelEntity> getDerivedImport();

  public abstract Mesh getImportedMesh();

  public abstract void setImportedMesh(Mesh mesh);

  public abstract int[][] changedDomains();

  public abstract void expand();

  /**
   * feature, selection and problem each have a list form and a single-entry form taking a String;
   * selection() returns a MeshSelection, selection(String) a LocalSelection.
   */
  public abstract MeshFeatureList feature();

  public abstract MeshFeature feature(String id);

  public abstract LocalSelection selection(String id);

  public abstract MeshSelection selection();

  public abstract MeshProblemFeatureList problem();

  public abstract MeshProblemFeature problem(String tag);

  public abstract void resetProblems();
}
