package com.zentaria.model.dbimodel;

import com.zentaria.nativemph.geom.SelectionSerializable;
import com.zentaria.nativemph.mesh.NastranEntry;

import java.util.Map;

/**
 * Interface for holding all {@link MeshSelectionFeature} for one
 * {@link MeshSelectionContainer}.
 */
public interface MeshSelectionFeatureList<T extends MeshSelectionFeature> extends GenericModelEntityList<T> {

  /**
   * Clears the list in a lighter way than a full clear.
   */
  public void clearLight();

  /**
   * Creates mesh selection features from native selections and ties them to the association ID
   * assocId.
   */
  public void createFromNative(SelectionSerializable[] ss, int assocId);

  /**
   * Creates mesh selection features from Nastran entries.
   */
  public void createFromNastran(NastranEntry[] entries);

  /**
   * Creates mesh selection features from STL data. The two arrays are read in parallel, one name
   * per row of entities.
   */
  public void createFromSTL(String[] em, int[][] entities);

  /**
   * Copies the mesh selection features from another list.
   */
  public void createFromOther(MeshSelectionFeatureList<MeshSelectionFeature> other);

  /**
   * Builds unique labels from the geometry labels and their entity dimensions. meshSelMap maps
   * labels to integers, which keeps the labels apart when names repeat.
   */
  public String[] getUniqueLabels(String[] geomSaveLabels, int[] saveEntityDim,
      Map<String, Integer> meshSelMap);

  /**
   * Get the number of valid Mesh Selections.
   * 
   * @return the number of valid mesh selections
   */
  public int getNValid();
}
