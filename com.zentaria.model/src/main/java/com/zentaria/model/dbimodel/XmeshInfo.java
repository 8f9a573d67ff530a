package com.zentaria.model.dbimodel;

/**
 * Extended mesh information.
 */
@PrimitiveModelEntity.TypeDoc( value = "Extended mesh information" )
public interface XmeshInfo extends PrimitiveModelEntity {
  /**
   * Return the mesh case tag.
   *
   * @return  the mesh case tag
   *
   */
  public abstract java.lang.String getMeshCase();

  /**
   * Set the mesh case tag.
   *
   * @param meshCaseTag mesh case tag
   */
  public abstract void setMeshCase( final java.lang.String meshCaseTag );

  /**
   * Return the tags of the fields solved for.
   * @return the tags of the fields solved for
   */
  public abstract java.lang.String[] getFieldsSolvedFor();

  /**
   * Sets the tags of the fields solved for.
   *
   * @param fields  tags of the fields solved for
   */
  public abstract void setFieldsSolvedFor( final java.lang.String[] fields );

  /**
   * Returns a cellarray with all field components solved for. The row order is
   * ordered in the same way as the field names given by fieldNames.
   *
   * @return nCompFields x maxComponents array with field component names
   */
  public abstract java.lang.String[][] getFieldCompSolvedFor();

  /**
   * Sets the field component names solved for.
   *
   * @param fieldComps names of field components
   */
  public abstract void setFieldCompSolvedFor( final java.lang.String[][] fieldComps );

  /**
   * Returns the tags of all the geometries included in the extended mesh.
   *
   * @return  the tags of all the geometries included in the extended mesh.
   * @ZENTARIA.ReturnValues {endogenous}
   * @ZENTARIA.ReturnsNotNull
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "List of geometry tags",
    doc = "Returns the tags of all geometries that exist in the extended mesh")
  public abstract java.lang.String[] geoms();

  /**
   * Returns an object which can be queried for further information about the degrees of freedom in the extended mesh.
   *
   * @return  the degrees of freedom
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.ACCESS, ret = "Extended mesh degrees of freedom information",
    doc = "Returns an object which can be queried for further information about the degrees of freedom in the extended mesh")
  public abstract com.zentaria.model.dbimodel.XmeshInfoDofs dofs();

  /**
   * Returns an object which can be queried for further information about the nodes in the extended mesh. This method can only be used if the extended mesh contains a single geometry.
   *
   * @return  the nodes in the extended mesh
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.ACCESS, ret = "Extended mesh node information",
    doc = "Returns an object which can be queried for further information about the nodes in the extended mesh. This method can only be used if the extended mesh contains a single geometry.")
  public abstract com.zentaria.model.dbimodel.XmeshInfoNodes nodes();

  /**
   * Returns an object which can be queried for further information about the nodes in a given geometry in the extended mesh.
   *
   * @param  geomTag  geometry tag for which to return the nodes
   * @return  the nodes in the geometry
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.ACCESS, ret = "Extended mesh node information",
    doc = "Returns an object which can be queried for further information about the nodes in a given geometry in the extended mesh")
    public abstract com.zentaria.model.dbimodel.XmeshInfoNodes nodes( 
            @PrimitiveModelEntity.ParamDoc(name = "geomTag", doc = "Geometry tag") final java.lang.String geomTag );

  /**
   * Returns an object which can be queried for further information about the elements of a given type in the extended mesh.  This method can only be used if the extended mesh contains a single geometry.
   *
   * @param  meshType  the mesh type
   * @return  the elements of the mesh
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.ACCESS, ret = "Extended mesh element information",
    doc = "Returns an object which can be queried for further information about the elements of a given type in the extended mesh.  This method can only be used if the extended mesh contains a single geometry.")
    public abstract com.zentaria.model.dbimodel.XmeshInfoElements elements( 
            @PrimitiveModelEntity.ParamDoc(name = "meshType", doc = "Mesh type") final java.lang.String meshType );

  /**
   * Returns an object which can be queried for further information about the elements of a given type in a given geometry in the extended mesh.
   *
   * @param  meshType  the mesh type
   * @param  geomTag  geometry tag for which to return the elements
   * @return  the elements
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.ACCESS, ret = "Extended mesh element information",
    doc = "Returns an object which can be queried for further information about the elements of a given type in a given geometry in the extended mesh.")
    public abstract com.zentaria.model.dbimodel.XmeshInfoElements elements( 
            @PrimitiveModelEntity.ParamDoc(name = "meshType", doc = "Mesh type") final java.lang.String meshType, 
            @PrimitiveModelEntity.ParamDoc(name = "geomTag", doc = "Geometry tag") final java.lang.String geomTag );

  /**
   * Returns the total number of degrees of freedom in the extended mesh.
   *
   * @return  the total number of degrees of freedom for all fields
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "Number of degrees of freedom",
    doc = "Returns the total number of degrees of freedom in the extended mesh")
  public abstract int nDofs();

  /**
   * Returns a cell array describing the mesh types in all the geometries of the extended mesh.
   *
   * @return  the mesh types in the extended mesh
   * @ZENTARIA.ReturnValues {endogenous}
   * @ZENTARIA.ReturnsNotNull
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "Vector of mesh types",
    doc = "Returns all mesh types in all geometries in the extended mesh")
  public abstract java.lang.String[] meshTypes();

  /**
   * Returns a list describing the mesh types in a given geometry in the extended mesh.
   *
   * @param  geomTag  the tag of the geometry for which to return mesh types
   * @return  the mesh types of the geometry
   * @ZENTARIA.ReturnValues {endogenous}
   * @ZENTARIA.ReturnsNotNull
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "Vector of mesh types",
    doc = "Returns all mesh types in a given geometry in the extended mesh")
    public abstract java.lang.String[] meshTypes( 
            @PrimitiveModelEntity.ParamDoc(name = "geomTag", doc = "Geometry tag") final java.lang.String geomTag );

  /**
   * Returns a list of all the mesh cases included in the extended mesh.
   *
   * @return the tags of all mesh cases included in the extended mesh.
   * @ZENTARIA.ReturnValues {endogenous}
   * @ZENTARIA.ReturnsNotNull
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "Vector of mesh case tags",
    doc = "Returns the tags of all mesh cases")
  public abstract java.lang.String[] meshCases();

  /**
   * Returns the field names, or the field names solved for if the XmeshInfo was constructed from a Variables feature.
   * 
   * @return  the field names, or the field names solved for if the XmeshInfo was constructed from a Variables feature.
   * @ZENTARIA.ReturnValues {endogenous}
   * @ZENTARIA.ReturnsNotNull
   * 
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "Vector of field names",
    doc = "Returns the field names, or the field names solved for if the XmeshInfo was constructed from a Variables feature.")
  public abstract java.lang.String[] fieldNames();

  /**
   * Returns the number of degrees of freedom used for each field.
   * 
   * @return the number of degrees of freedom used for each field
   * 
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "Vector of numbers of degrees of freedom for each field",
    doc = "Returns the number of degrees of freedom corresponding to each field")
  public abstract int[] fieldNDofs();

  /**
   * (Internal) return the native extended mesh object (checking version).
   * 
   * @return reference to the native extended mesh object.
   */
  public abstract XMeshNative getCheckXmeshNative();

  /**
   * (Internal) return the native extended mesh object.
   * 
   * @return reference to the native extended mesh object.
   */
  public abstract XMeshNative getXmeshNative();

    /**
     * (Internal) Returns the number of degrees of freedom used for each field.
     *
     * @param checkDOF whether to check for new dofs in the vns
     * @return the number of degrees of freedom used for each field
     */
    public abstract int[] fieldNDofs( boolean checkDOF );

    /**
     * (Internal) Returns the field component names stored in the native extended mesh.
     *
     * @param checkDOF whether to check for new dofs in the vns
     * @return field component names
     * @ZENTARIA.ReturnValues {endogenous}
     */
    public abstract java.lang.String[][] getFieldCompNames( boolean checkDOF );

}
