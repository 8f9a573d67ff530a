package com.zentaria.model.dbimodel;

import com.zentaria.nativemph.xmesh.Xmesh;

/**
 * (Internal) class to store extended mesh 
 * 
 *
 */
public interface XMeshNative extends ModelEntity {
  /**
   * (Internal) Sets transient binary indicator, false if original mesh is in
   * JAVA and true if it was restored from binary.
   *
   * @param   makeTransient   true if the mesh was restored from binary
   */
  public void setTransientBinary( boolean makeTransient );

  /**
   * (Internal) Tells if mesh have been marked from transient binary status.
   *
   * @return  true if has been restored from binary.
   */
  public boolean hasTransientBinary();

  /**
   * (Internal) Returns the native extended mesh object held by this entity, the one stored through
   * setXmesh. Use hasXmesh to ask whether a mesh has been set or restored before relying on this
   * result. Once clearXmesh has run, the stored structure is cleared. getNativeInstanceId gives
   * the serial id for checking whether this native object is still up to date with the Java
   * object.
   */
  public Xmesh getXmesh();

  /**
   * (Internal) Returns the information used to create the extended mesh.
   *
   *  @return   the information about the extended mesh
   */
  public java.util.List<? extends com.zentaria.model.dbimodel.XmeshInfo> getInfo();
  
  /**
   * (Internal) Add extended mesh information.
   *
   * @param  mcase          the mesh case
   * @param  fieldsSolvedFor the fields solved for
   * @param  fieldCompSolvedFor field and component name solved for
   * @return the model entity
   */
  public XmeshInfo addInfo( final java.lang.String mcase,  final java.lang.String[] fieldsSolvedFor,  final java.lang.String[][] fieldCompSolvedFor );

  /**
   * (Internal) Set extended mesh.
   *
   * @param   xmesh   extended mesh to store.
   */
  public void setXmesh( Xmesh xmesh );

  /**
   * (Internal) Returns the version of the DOF cluster data used to create the mesh
   *
   * @return the dof version.
   */
  public int getDofVersion();

  /**
   * (Internal) Sets the version of the the DOF cluster data that correspond to this
   * extended mesh.
   *
   * @param v the version
   */
  public void setDofVersion( final int v );

  /**
   * (Internal) Gets list of the geometries solved for when DOF cluster version
   * was produced
   *
   * @return list of geometry tags
   */
  public java.lang.String[] getGeomsSolvedFor();

  /**
   * (Internal) Sets list of geometries solved for.
   *
   * Generally this is set at the same time as the dof cluster version.
   *
   * @param geoms tags of solved for geometries
   */
  public void setGeomsSolvedFor( final java.lang.String[] geoms );

  /**
   * (Internal) Get the serial id for checking if the native object is up to date with the java object
   * @return the id
   */
  public long getNativeInstanceId();

  /**
   * (Internal) Returns the total number of degrees of freedom for the given fields
   *
   * @param  mcase          the mesh case for which to return the field information
   * @param  fieldCompSolvedFor which field components to return degrees of freedom for.
   * The empty array means all field components.
   * @return the total number of degrees of freedom
   */
  public int xmeshInfoNDofs( final java.lang.String mcase,  final java.lang.String[][] fieldCompSolvedFor );

  /**
   * (Internal) Returns the numbers of degrees of freedom for the given fields
   *
   * @param  mcase          the mesh case for which to return the field information
   * @param  fieldCompSolvedFor which field components to return degrees of freedom for.
   * The empty array means all field components.
   * @return the number of degrees of freedom for each field
   */
  public int[] xmeshInfoFieldNDofs( final java.lang.String mcase,  final java.lang.String[][] fieldCompSolvedFor );

  /**
   * (Internal) Returns a vector 'elements' describing the mesh types in the mesh case
   *
   * @param  mcase          the mesh case for which to return the field information
   * @return an array of mesh types
   */
  public java.lang.String[] xmeshInfoMeshTypes( final java.lang.String mcase );

  /**
   * (Internal) Returns a vector 'elements' describing the mesh types in the given geometry in the mesh case
   *
   * @param  mcase          the mesh case for which to return the field information
   * @param  geomTag        the geometry for which to return the mesh types
   * @return an array of mesh types
   */
  public java.lang.String[] xmeshInfoMeshTypes( final java.lang.String mcase,  final java.lang.String geomTag );

  /**
   * (Internal) Returns the number of the geometry to which each the degree of freedom belongs
   *
   * @param  mcase          the mesh case for which to return the field information
   * @param  fieldCompSolvedFor which field components to return degrees of freedom for.
   * The empty array means all field components.
   * @return numbers of the geometry to which each the degree of freedom belongs
   */
  public int[] xmeshInfoDofsGeomNums( final java.lang.String mcase,  final java.lang.String[][] fieldCompSolvedFor );

  /**
   * (Internal) Returns the numbers of the nodes to which each the degree of freedom belongs
   *
   * @param  mcase          the mesh case for which to return the field information
   * @param  fieldCompSolvedFor which field components to return degrees of freedom for.
   * The empty array means all field components.
   * @return the numbers of the nodes to which each the degree of freedom belongs
   */
  public int[] xmeshInfoDofsNodes( final java.lang.String mcase,  final java.lang.String[][] fieldCompSolvedFor );

  /**
   * (Internal) Returns the coordinates in model units of all degrees of freedom
   *
   * @param  mcase          the mesh case for which to return the field information
   * @param  fieldCompSolvedFor which field components to return degrees of freedom for.
   * The empty array means all field components.
   * @return the global coordinates of all degrees of freedom
   */
  public double[][] xmeshInfoDofsCoords( final java.lang.String mcase,  final java.lang.String[][] fieldCompSolvedFor );

  /**
   * (Internal) Returns the coordinates in model units of all degrees of freedom on the given geometry
   *
   * @param mcase          the mesh case for which to return the field information
   * @param fieldCompSolvedFor which field components to return degrees of freedom for.
   * @param geomTag the tag or the input geometry
   * @return the global coordinates of all degrees of freedom
   */
  public double[][] xmeshInfoDofsCoords( final java.lang.String mcase,  final java.lang.String[][] fieldCompSolvedFor, final String geomTag );


  /**
   * (Internal) Returns the coordinates in geometry units of all degrees of freedom
   *
   * @param  mcase          the mesh case for which to return the field information
   * @param  fieldCompSolvedFor which field components to return degrees of freedom for.
   * The empty array means all field components.
   * @return the global coordinates of all degrees of freedom
   */
  public double[][] xmeshInfoDofsGCoords( final java.lang.String mcase,  final java.lang.String[][] fieldCompSolvedFor );

  /**
   * (Internal) Returns the names of all degrees of freedom, both unique names and exceptions
   * (degrees of freedom with explicit element coordinates)
   *
   * @param  mcase          the mesh case for which to return the field information
   * @param  fieldCompSolvedFor which field components to return degrees of freedom for.
   * The empty array means all field components.
   * @return the names of the degrees of freedom
   */
  public java.lang.String[] xmeshInfoDofsDofNames( final java.lang.String mcase,  final java.lang.String[][] fieldCompSolvedFor );

  /**
   * (Internal) Returns the indices of the dofNames of each degree of freedom
   *
   * @param  mcase          the mesh case for which to return the field information
   * @param  fieldCompSolvedFor which field components to return degrees of freedom for.
   * The empty array means all field components.
   * @return the indices of the names of the degrees of freedom
   */
  public int[] xmeshInfoDofsNameInds( final java.lang.String mcase,  final java.lang.String[][] fieldCompSolvedFor );

  /**
   * (Internal) Returns the indices in the solution vector of all degrees of freedom
   *
   * @param  mcase          the mesh case for which to return the field information
   * @param  fieldCompSolvedFor which field components to return degrees of freedom for.
   * The empty array means all field components.
   * @return the indices in the solution vector of the degrees of freedom
   */
  public int[] xmeshInfoDofsSolVectorInds( final java.lang.String mcase,  final java.lang.String[][] fieldCompSolvedFor );

  /**
   * (Internal) Returns a matrix with the coordinates of each node in the mesh
   *
   * @param  mcase          the mesh case for which to return the field information
   * @param  geomTag        the geometry for which to return the nodes
   * @param  fieldCompSolvedFor which field components to return degrees of freedom for.
   * The empty array means all field components.
   * @return a matrix with the coordinates of the nodes of the specified geometry
   */
  public double[][] xmeshInfoNodesCoords( final java.lang.String mcase,  final java.lang.String geomTag,  final java.lang.String[][] fieldCompSolvedFor );

  /**
   * (Internal) Returns the names of the degrees of freedom located at the nodes with each node point
   *
   * @param  mcase          the mesh case for which to return the field information
   * @param  geomTag        the geometry for which to return the degrees of freedom
   * @param  fieldCompSolvedFor which field components to return degrees of freedom for.
   * The empty array means all field components.
   * @return a matrix with the names of the degrees of freedom
   */
  public java.lang.String[] xmeshInfoNodesDofNames( final java.lang.String mcase,  final java.lang.String geomTag,  final java.lang.String[][] fieldCompSolvedFor );

  /**
   * (Internal) Returns the degrees of freedom located at the nodes
   *
   * @param  mcase          the mesh case for which to return the field information
   * @param  geomTag        the geometry for which to return the degrees of freedom
   * @param  fieldCompSolvedFor which field components to return degrees of freedom for.
   * The empty array means all field components.
   * @return the degrees of freedom
   */
  public int[][] xmeshInfoNodesDofs( final java.lang.String mcase,  final java.lang.String geomTag,  final java.lang.String[][] fieldCompSolvedFor );

  /**
   * (Internal) Gets the local coordinates of nodes in one mesh element
   *
   * @param  mcase          mesh case
   * @param  meshType       the mesh type of the element
   * @param  geomTag        the geometry tag
   * @param  fieldCompSolvedFor which field components to return degrees of freedom for.
   * The empty array means all field components.
   * @return  matrix of local coordinates of nodes (xi,eta,zeta,xi2,...).
   *
   */
  public double[][] xmeshInfoElemsLocalCoords( final java.lang.String mcase,  final java.lang.String meshType, 
                                final java.lang.String geomTag,  final java.lang.String[][] fieldCompSolvedFor );

  /**
   * (Internal) Gets the node points for all elements of a given type in the given geometry
   *
   * @param  mcase          the mesh case
   * @param  meshType       the mesh type
   * @param  geomTag        the geometry tag
   * @param  fieldCompSolvedFor which field components to return degrees of freedom for.
   * The empty array means all field components.
   * @return matrix with the node points for all elements of the given type in the given geometry
   */
  public int[][] xmeshInfoElemsNodes( final java.lang.String mcase,  final java.lang.String meshType, 
                                 final java.lang.String geomTag,  final java.lang.String[][] fieldCompSolvedFor );

  /**
   * (Internal) Gets the local degree of freedom names
   *
   * @param  mcase          mesh case
   * @param  meshType       the mesh type of the element
   * @param  geomTag        the geometry tag
   * @param  fieldCompSolvedFor which field components to return degrees of freedom for.
   * The empty array means all field components.
   * @return  local degrees of freedom names.
   * @ZENTARIA.ReturnValues {endogenous}
   * @ZENTARIA.ReturnsNotNull
   *
   */
  public java.lang.String[] xmeshInfoElemsLocalDofNames( final java.lang.String mcase,  final java.lang.String meshType, 
                                 final java.lang.String geomTag,  final java.lang.String[][] fieldCompSolvedFor );

  /**
   * (Internal) Gets local coordinates of nodes in one mesh element
   *
   * @param  mcase          mesh case
   * @param  meshType       the mesh type of the dof
   * @param  geomTag        the geometry tag
   * @param  fieldCompSolvedFor which field components to return degrees of freedom for.
   * The empty array means all field components.
   * @return  local coordinates for each local degree of freedom
   * @ZENTARIA.ReturnValues {endogenous}
   * @ZENTARIA.ReturnsNotNull
   *
   */
  public double[][] xmeshInfoElemsLocalDofCoords( final java.lang.String mcase,  final java.lang.String meshType, 
                                 final java.lang.String geomTag,  final java.lang.String[][] fieldCompSolvedFor );

  /**
   * (Internal) 0-based degree of freedom numbers for all mesh elements of current type in the current geometry. dofs[k][el] is the degree of freedom number for local degree of freedom k within mesh element el. Uses the same numbering of degrees of freedom as XmeshInfoDofs. A value -1 means that there is no dof at this location
   *
   * @param  mcase          the mesh case
   * @param  meshType       the mesh type
   * @param  geomTag        the geometry tag
   * @param  fieldCompSolvedFor which field components to return degrees of freedom for.
   * The empty array means all field components.
   * @return the dof numbers
   *
   */
  public int[][] xmeshInfoElemsDofs( final java.lang.String mcase,  final java.lang.String meshType, 
                                            final java.lang.String geomTag,  final java.lang.String[][] fieldCompSolvedFor );

  /**
   * (Internal) Returns a list of all field names
   *
   * @return a list of all field names
   */
  public java.lang.String[] xmeshInfoFieldNames();

  /**
   * (Internal)
   *
   * Returns a list of field component names for each field.
   *
   * Returns a cellarray with all field components. The row order is
   * ordered in the same way as the field names in xmeshInfoFieldNames.
   * Fields that have more components than other fields will have empty
   * field component name string in the cell array.
   *
   * That is, the column index is the number of the field component,
   * not the dof.
   *
   * @return  nCompFields x maxComponents array with field component names
   *
   * @ZENTARIA.ReturnValues {endogenous}
   * @ZENTARIA.ReturnsNotNull
   */
  public java.lang.String[][] xmeshInfoFieldCompNames();

  /**
   * (Internal) Variant of xmeshInfoFieldCompNames with the same two-dimensional shape. There is
   * one row per field, ordered like xmeshInfoFieldNames, and one column per field component
   * number. Rows for fields with fewer components than the widest field are padded with empty
   * strings.
   */
  public java.lang.String[][] xmeshInfoFieldCompNamesInternal();

  /**
   * (Internal) Returns a list of all mesh cases
   *
   * @return a list of all mesh cases
   */
  public java.lang.String[] xmeshInfoMeshCases();

  /**
   * (Internal) Returns a list of all the geometries for which there is geometry information
   *
   * @return a list of all geometries
   */
  public java.lang.String[] xmeshInfoGeomTags();

  /**
   * (Internal) Clears the Xmesh Native structure.
   */
  public void clearXmesh();

  /**
   * (Internal) pass changes to the client interface
   */
  public void updateClientInfo();

  /**
   * (Internal) True if Xmesh Native structure exists or is restored from XML.
   * 
   * Always returns true if manualDispose flag is set indicating failed setup.
   *
   * @return true if Xmesh has been set/restored for this object
   */
  public boolean hasXmesh();

  /**
   * (Internal) true if Xmesh native is locked
   * @return true if locked
   */
  public boolean isLocked();

  /**
   * (Internal) get the estimated size of the underlying native object if known
   * @return the size in bytes or -1 if unknown.
   */
  public long getSizeInMemory();

  /**
   * (Internal) Collect fii and fil information about this object and put it in the provided BinaryTagsInfo object
   * @param btags the object to fill in
   */
  public void getBinaryTagsInfo( com.zentaria.nativemph.binary.BinaryTagsInfo btags );

  /**
   * Default implementation shared by every XMeshNative. It reports that this entity takes no part
   * in comparisons, and implementations inherit that unless they override it. Any override
   * returning true brings the native extended mesh into comparisons, so the data reached through
   * getXmesh would then count.
   */
  @Override
  public default boolean includeInComparison()
  {
    // This is a constant and depends on no state of the object. The result is the same whether
    // hasXmesh is true or false, after clearXmesh, and after a manualDispose.
    return false;
  }
  
  /**
   * (Internal) Set a flag indicating that this object has not been restored correctly and that it should be left to the garbage collector to dispose of the native objects held by this object.
   */
  public void manualDispose();
}
