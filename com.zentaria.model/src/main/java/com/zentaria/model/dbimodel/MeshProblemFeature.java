package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * Model object for a mesh problem feature.
 */
@TypeDoc("Mesh problem feature")
public interface MeshProblemFeature extends MeshFeature {

  /**
   * Gets the meshing problem depth index.
   * @deprecated Use <code>problem(tag)</code> instead.
   *
   * @return Meshing problem depth index.
   */
  @Deprecated @MethodDoc(doc="@deprecated Use {@link #problem(String)} instead", type=MethodType.READ)
  public int depth();
  
  /**
   * Gets a mesh problem feature.
   * @deprecated Use <code>problems()</code> instead.
   * 
   * @param dim The mesh problem feature index.
   * @return The mesh problem feature.
   */
  @Deprecated @MethodDoc(doc="Use {@link #problems()} instead", type=MethodType.ACCESS)
  public MeshProblemFeature get(@ParamDoc(name="depthIndex", doc="Depth index") int dim);
  
}
