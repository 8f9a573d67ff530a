package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshData;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.nativeutil.properties.PropertySet;

public interface IMeshDataOperation extends IOperation {

  /**
   * Mesh data is bound to its parent sequence and owner before createMesh is called.
   */
  public void initialize(MeshSequence parent, MeshData owner);

  public void createMesh(MeshSequence parent, MeshData owner);

  /**
   * Takes a priority and the geometry sequence, unlike the geometry-side createPropSet.
   */
  public PropertySet createPropSet(int priority, GeomSequence geom);

  /*
   * The same steps in the forms that the mesh data of the EMF layer calls.
   */
  public void initialize(com.zentaria.model.internal.MeshSequence parent, com.zentaria.model.internal.MeshData owner);

  public void createMesh(com.zentaria.model.internal.MeshSequence parent, com.zentaria.model.internal.MeshData owner);

}
