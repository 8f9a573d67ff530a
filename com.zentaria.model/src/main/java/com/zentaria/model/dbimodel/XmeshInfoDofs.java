package com.zentaria.model.dbimodel;

/**
 * Extended mesh degrees of freedom information.
 */
@PrimitiveModelEntity.TypeDoc( value = "Extended mesh degrees of freedom information" )
public interface XmeshInfoDofs extends PrimitiveModelEntity {
  /**
   * Returns the parent information object.
   * @return  the parent information object
   */
  public abstract com.zentaria.model.dbimodel.XmeshInfo getXmeshInfo();

  /**
   * Returns the 1-based geometry numbers for all degrees of freedom.
   *
   * @return  the geometry numbers for the degrees of freedom
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "Geometry indices (1-based)",
    doc = "1-based geometry numbers for all degrees of freedom")
  public abstract int[] geomNums();

  /**
   * Returns the 0-based node numbers for all degrees of freedom.
   *
   * @return  the node numbers for all degrees of freedom
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "Node indices (0-based)",
    doc = "0-based node numbers for all degrees of freedom")
  public abstract int[] nodes();

  /**
   * Returns a matrix of global coordinates in model length units for all degrees of freedom. The k-th column of the resulting matrix contains the coordinates of degree of freedom with number k.
   *
   * @return  the global coordinates of all degrees of freedom
   *
   * @ZENTARIA.ReturnValues { endogenous }
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "Coordinate values",
    doc = "Global coordinates for all degrees of freedom in the model length unit. The k-th column of this matrix contains the coordinates of degree of freedom number k.")
  public abstract double[][] coords();

/**
   * Returns a matrix of global coordinates in model length units for all degrees of freedom on the input geometry. The k-th column of the resulting matrix contains the coordinates of degree of freedom with number k.
   *
   * @param xdGeomTag extra dimension geometry tag
   * @return  the global coordinates of all degrees of freedom
   *
   * @ZENTARIA.ReturnValues { endogenous }
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "Coordinate values",
    doc = "Global coordinates for all degrees of freedom in the model length unit, on the input geometry The k-th column of this matrix contains the coordinates of degree of freedom number k.")
    public abstract double[][] coords( 
            @PrimitiveModelEntity.ParamDoc(name = "xdGeomTag", doc = "Geometry tag") final java.lang.String xdGeomTag );

  /**
   * Returns a matrix of global coordinates in geometry units for all degrees of freedom. The k-th column of the resulting matrix contains the coordinates of degree of freedom with number k.
   *
   * @return  the global coordinates of all degrees of freedom
   *
   * @ZENTARIA.ReturnValues { endogenous }
   */
  @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "Coordinate values (geometry unit length).",
    doc = "Global coordinates for all degrees of freedom in the geometry unit length unit. The k-th column of this matrix contains the coordinates of degree of freedom number k.")
  public abstract double[][] gCoords();

  /**
   * Returns a list of all the degrees of freedom names.
   *
   * @return  the names of the degrees of freedom
   *
   * @ZENTARIA.ReturnValues { endogenous }
   * @ZENTARIA.ReturnsNotNull
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "Vector of degree of freedom names",
    doc = "A list of all degrees of freedom names")
  public abstract java.lang.String[] dofNames();

  /**
   * Returns the 0-based indices into dofNames() for all degrees of freedom.
   *
   * @return  the indices
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "Degree of freedom index (0-based)",
    doc = "0-based indices into dofNames() for all degrees of freedom")
  public abstract int[] nameInds();

  /**
   * Returns the 0-based indices into the solution vector for all degrees of freedom.
   *
   * @return  the indices
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "Index of each degree of freedom in solution vector (0-based)",
    doc = "0-based indices into solution vector for all degrees of freedom")
  public abstract int[] solVectorInds();
}
