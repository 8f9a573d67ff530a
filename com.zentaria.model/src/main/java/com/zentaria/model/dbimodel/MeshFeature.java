package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.method.MeshFeatureMethod;
import com.zentaria.model.operations.IMeshOperation;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.mesh.NastranEntry;

import java.util.List;

/**
 * Model object for a 'mesh feature', for example a triangle mesh. 
 */
@TypeDoc("Mesh feature")
public interface MeshFeature extends GeomMeshFeature, IFeatureListCreate<MeshFeature>, IPlotAndImageExport, MeshSelectionContainer {

  /**
   * Gets the mesh feature operation.
   *
   * @return mesh feature operation.
   */
  @Override
  public IMeshOperation getOperation();
  
  /**
   * Fetches indices of deleted entities.
   *
   * @return indices of deleted entities.  
   */
  public int[][] getImportAssocIO();
  
  /**
   * Sets indices of deleted entities.
   *
   * @param assoc indices of deleted entities.  
   */
  public void setImportAssocIO(int[][] assoc);
  
  /**
   * Gets mesh sequence that this feature belongs to.
   *
   * @return mesh sequence.
   */
  @Override
  public MeshSequence getSequence();
  
  /**
   * Fetches native mesh object for this feature.
   *
   * @return native mesh.  
   */
  public MeshNative getImportedMeshnative();
  
  /**
   * Sets native mesh object for this feature.
   *
   * @param mesh native mesh.  
   */
  public void setImportedMeshnative(MeshNative mesh);
  
  /**
   * Gets entries for unsupported entities.
   *
   * @return entries for unsupported entities.  
   */
  public NastranEntry[] getNastranEntries();
 
  /**
   * Sets entries for unsupported entities.
   *
   * @param nastranEntries entries for unsupported entities.  
   */
  public void setNastranEntries(NastranEntry[] nastranEntries);
  
  /**
   * Gets mesh object for this feature.
   *
   * @return mesh.  
   */
  public Mesh getImportedMesh();
 
  /**
   * Sets mesh object for this feature.
   *
   * @param mesh mesh.  
   */
  public void setImportedMesh(Mesh mesh);
 
  /**
   * Gets hash key for data cached in the intermediate model and not contained in the model tree. 
   *
   * @return hash key.   
   */
  public long getExternalCacheTag();
 
  /**
   * Fetches indices of domains affected by changes on this feature.
   *
   * @return array of domain indices.
   */
  public int[][] changedDomains();

  /**
   * Expands a reference feature.  
   */
  @MethodDoc(doc = "Expands a reference feature", type = MethodType.WRITE)
  public void expand();
  
  /**
   * Disposes the data held by an import feature.
   */
  public void disposeImportFeature();

  /**
   * Returns a list of mesh features.
   * 
   * @return list of mesh features.
   */
  @MethodDoc(doc = "Returns all mesh features", ret = "List of mesh features", type = MethodType.ACCESS)
  public MeshFeatureList<? extends MeshFeature> feature();

  /**
   * Gets a mesh feature.
   *
   * @param tag The mesh feature tag.
   * @return Mesh feature with the specified tag.
   */
  @MethodDoc(doc = "Returns a mesh feature", ret = "Mesh feature", type = MethodType.ACCESS)
  public MeshFeature feature(@ParamDoc(name = "tag", doc = "Mesh feature tag") String tag);
  
  /**
   * Gets the specified listed selection.
   *
   * @param name Selection name.
   * @return Selection with the specified name.
   */
  @Override
  @MethodDoc(doc = "Returns a mesh feature's selection property", ret = "Selection", type = MethodType.ACCESS)
  public LocalSelection selection(@ParamDoc(name = "name", doc = "The selection property name") String name);
  
  /**
   * Gets the selection of the mesh feature.
   *
   * @return The selection.
   */
  @Override
  @MethodDoc(doc = "Returns the selection of the mesh feature", ret = "Mesh selection", type = MethodType.ACCESS)
  public MeshSelection selection();
  
  /**
   * Returns a list of meshing problems.
   * 
   * @return list of meshing problems.
   */
  @MethodDoc(doc = "Returns all meshing problems", ret = "Meshing problem feature list", type = MethodType.ACCESS)
  public MeshProblemFeatureList<? extends MeshFeature> problem();

  /**
   * Gets a meshing problem.
   *
   * @param tag The problem type and index.
   * @return Problem feature with the specified tag.
   */
  @MethodDoc(doc = "Returns meshing problem", ret = "Meshing problem feature", type = MethodType.ACCESS)
  public MeshProblemFeature problem(@ParamDoc(name = "tag", doc = "Meshing problem tag") String tag);
  
  /**
   * Updates status.
   */
  public FEATURE_STATUS updateStatus(FEATURE_STATUS evalUntil, boolean isDefaultAction);

  /**
   * Probes if there are any meshing problems.
   * @return control if any meshing problems were found.
   */
  public boolean hasSomeError();

  /**
   * Gets the methods of mesh features.
   *
   * @return The feature methods.
   */
  @Override
  public MeshFeatureMethod method();
  
  /**
   * Gets the names of the {@link LocalSelection} containers.
   */
  public List<String> getSelectionContainerNames(boolean addInputSelectionsOnly);    
    
  /**
   * Adds a new mesh feature to the end of this list.
   *
   * @param tag The tag name of the feature to add.
   * @param oper The tag name of operation to base new feature on.
   * @return The new feature.
   */
  @Override
  @MethodDoc(doc="Creates a mesh feature", ret="Created mesh feature", type=MethodType.WRITE)
  public MeshFeature create(@ParamDoc(name="tag", doc="Mesh feature tag") String tag, @ParamDoc(name="oper", doc="Mesh feature type") String oper);
  
  /**
   * Imports a mesh from a file or from another sequence and updates the output mesh to match, so
   * later features see the new input. This is the only operation listed in the method doc; a
   * change to what it covers must also change that doc text.
   */
  @Override
  @MethodDoc(doc = "Update the output mesh to account for the following external changes:<br>"
      + " 1. Import a mesh from a file or another sequence.", type = MethodType.WRITE)
  public void importData();

  /**
   * Computes a hash key from the feature's properties. It is kept apart from the stored key, so
   * callers can compare the fresh value with getHashKey to find out whether the properties changed
   * since the last update.
   */
  public long calcPropHashKey();

  /**
   * Recomputes and stores the hash key. Call it after the properties change, or a later comparison
   * sees the old value.
   */
  public void updateHashKey();

  /**
   * Returns the stored hash key, which is the value set by the last updateHashKey or setHashKey
   * call.
   */
  public long getHashKey();

  /**
   * Stores a hash key directly and skips the computation, for example when the key is restored
   * from saved data.
   */
  public void setHashKey(long hash);

  /**
   * Stores an extra hash value that is kept next to the property hash and read back with
   * getExtraHash.
   */
  public void setExtraHash(long hash);

  /**
   * Returns the value stored by setExtraHash.
   */
  public long getExtraHash();
  
  /**
   * Gets the mesh selection features.
   * 
   * @return the mesh selection features.
   */
  public MeshSelectionFeatureList<MeshSelectionFeature> getMeshSelections();
  
  /**
   * Checks presence of mesh selections.
   * 
   * @return <code>true</code> if there are mesh selections, <code>false</code> otherwise.
   */
  public boolean hasMeshSelections();
  
  /**
   * Gets the tags of selection output objects.
   * 
   * @return Array of tags of created selections.
   */
  @MethodDoc(doc = "Returns tags of selection output objects", ret = "Tags of created selections", type = MethodType.READ)
  public String[] outputSelection();
  
}
