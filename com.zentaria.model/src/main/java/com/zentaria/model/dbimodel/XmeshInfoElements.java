package com.zentaria.model.dbimodel;

/**
 * Extended mesh element information.
 */
@PrimitiveModelEntity.TypeDoc( value = "Extended mesh element information" )
public interface XmeshInfoElements extends PrimitiveModelEntity {
  /**
   * Returns the mesh type.
   *
   * @return  the mesh type
   *
   */
  public abstract java.lang.String getMeshType();

  /**
   * Sets the mesh type.
   *
   * @param type  the mesh type
   */
  public abstract void setMeshType( final java.lang.String type );

  /**
   * Gets the tag of the geometry in which the elements exist
   *
   * @return  the tag of the geometry in which the elements exist
   *
   */
  public abstract java.lang.String getGeomTag();

  /**
   * Sets the tag of the geometry in which the elements exist
   *
   * @param geomTag the geometry tag
   */
  public abstract void setGeomTag( final java.lang.String geomTag );

  /**
   * Returns the parent information object.
   * @return  the parent information object
   *
   */
  public abstract com.zentaria.model.dbimodel.XmeshInfo getXmeshInfo();

  /**
   * Returns a matrix describing the location of all nodes in the element in terms of local coordinates as a double matrix. The kth column of the matrix localCoords() contains the local coordinates of local node point number.
   * @return  the coordinates of the nodes
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "Local coordinates of nodes",
    doc = "Local coordinates of nodes. The kth column of the matrix localCoords() contains the local coordinates of local node point number.")
  public abstract double[][] localCoords();

  /**
   * Returns a matrix giving the 0-based node point indices for all mesh elements of the current type and the current geometry. nodes[k][el] is the node point number within the geometry of local node point number k of element number el. Uses the same numbering of node points as Nodes. A value -1 means that there is no node point at this location.
   *
   * @return  the node point indices
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "Point indices",
    doc = "0-based node point indices for all mesh elements of the current type and the current geometry. nodes[k][el] is the node point number within the geometry of local node point number k in element number el. Uses the same numbering of node points as XmeshInfoNodes. A value -1 means that there is no node point at this location")
  public abstract int[][] nodes();

  /**
   * Returns a column vector of the local degree of freedom name. localDofNames()[k] is the name of the local degree of freedom with number k. Several local degrees of freedom can (and usually do) have the same name.
   *
   * @return  the names of local degrees of freedom
   *
   * @ZENTARIA.ReturnValues { endogenous }
   * @ZENTARIA.ReturnsNotNull
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "Local degree of freedom name",
    doc = "The name for each local degree of freedom. localDofNames()[k] is the name of local degree of freedom number k. Several local degrees of freedom can (and usually do) have the same name")
  public abstract java.lang.String[] localDofNames();

  /**
   * Returns a matrix of local coordinates as a double matrix describing the local coordinates of the local degrees of freedom. The k-th column of the matrix localDofCoords()contains the local coordinates of local degree of freedom number k.
   *
   * @return  the coordinates of the local degrees of freedom
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "Local coordinates",
    doc = "The local coordinates for each local degree of freedom")
  public abstract double[][] localDofCoords();

  /**
   * Returns a matrix giving the 0-based degree of freedom numbers for all mesh elements of the current type in the current geometry. dofs[k][el] is the degree of freedom number for local degree of freedom k within mesh element el. Uses the same numbering of degree of freedom as XmeshInfoDofs. A value -1 means that there is no degree of freedom at this location.
   *
   * @return  the degree of freedom numbers
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "Degree of freedom number (0-based)",
    doc = "0-based degree of freedom numbers for all mesh elements of current type in the current geometry. dofs[k][el] is the degree of freedom number for local degree of freedom k within mesh element el. Uses the same numbering of degrees of freedom as XmeshInfoDofs. A value -1 means that there is no dof at this location")
  public abstract int[][] dofs();
}
