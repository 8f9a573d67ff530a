package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * Interface for lists of mesh problem features. 
 */
@TypeDoc("List of mesh problem features")
public interface MeshProblemFeatureList<T extends MeshFeature> extends MeshFeatureList<T> {
  
  /**
   * Gets the names of errors produced when generating the mesh.
   * @deprecated Use <code>errors()</code> instead.
   * 
   * @return The error names.
   */
  @Deprecated @MethodDoc(doc="Use {@link GeomMeshFeature#errors()} instead", type=MethodType.READ)
  public String[] errorNames();
  
  /**
   * Gets the names of warnings produced when generating the mesh.
   * @deprecated Use <code>warnings()</code> instead.
   * 
   * @return The warning names.
   */
  @Deprecated @MethodDoc(doc="Use {@link GeomMeshFeature#warnings()} instead", type=MethodType.READ)
  public String[] warningNames();

}
