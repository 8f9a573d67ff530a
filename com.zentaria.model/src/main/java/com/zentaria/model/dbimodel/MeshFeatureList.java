package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.method.MeshFeatureListMethod;

/**
 * List of features that generates meshes or mesh data for the current 
 * geometry or mesh sequence.
 */
@TypeDoc("List of mesh features")
public interface MeshFeatureList<T extends MeshFeature> extends IListMove, PropFeatureList<T> {

  /**
   * Gets the mesh sequence that this feature list belongs to.
   *
   * @return mesh sequence.
   */
  public MeshSequence getSequence();
  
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
   * Gets the names of meshing problems.
   * @deprecated Use <code>problems()</code> instead.
   *
   * @return Problem names.
   */  
  @Deprecated @MethodDoc(doc="@deprecated Use {@link MeshSequence#problems()} or {@link MeshFeature#problems()} instead", type=MethodType.READ)
  public String[] problemNames();
    
  /**
   * Gets the methods of mesh feature lists.
   *
   * @return The mesh feature list methods.
   */
  public MeshFeatureListMethod<? extends MeshFeature> listMethod();

  /**
   * Clears the list but keeps the default features, unlike a full clear that would remove them as
   * well.
   */
  public void clearKeepDefaultFeatures();

}
