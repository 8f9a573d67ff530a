/*
 * Read-only view of per-node mesh data for one geometry: node coordinates in two length units and
 * a table that maps named degrees of freedom to global numbers at each node. The coordinate
 * matrices and the dof table share their last index, the node. Column n of coords() and of
 * gCoords(), and entry dofs()[k][n], all describe the same node n.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("Extended mesh node information")
public interface XmeshInfoNodes extends PrimitiveModelEntity {
    public XmeshInfo getXmeshInfo();

    public String getGeomTag();

    public void setGeomTag(String string);

    @PrimitiveModelEntity.MethodDoc(
            doc="Global coordinates for all nodes in the model length unit. The nth column of the matrix coords() contains the coordinates of node point number n",
            ret="Global node coordinates (in model length unit)",
            type=PrimitiveModelEntity.MethodType.READ)
    public double[][] coords();

    @PrimitiveModelEntity.MethodDoc(
            doc="Global coordinates for all nodes in the geometry length unit. The nth column of the matrix coords() contains the coordinates of node point number n.",
            ret="Global node coordinates (in geometry length unit)",
            type=PrimitiveModelEntity.MethodType.READ)
    public double[][] gCoords();

    @PrimitiveModelEntity.MethodDoc(
            doc="The degrees of freedom names in this geometry",
            ret="Vector of degrees of freedom names",
            type=PrimitiveModelEntity.MethodType.READ)
    public String[] dofNames();

    /**
     * The array has one row per entry of dofNames(), and each row is indexed by node like the
     * coordinate columns. Check an entry for -1 before using it as an index into a global dof
     * vector.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc="0-based degree of freedom numbers for all nodes in this geometry. dofs()[k][n] is the degree of freedom number for the degree of freedom with name dofNames()[k] at node point n. Uses the same numbering of degrees of freedom as XmeshInfoDofs. A value -1 means that there is no dof with this name at the node",
            ret="Degree of freedom numbers (0-based)",
            type=PrimitiveModelEntity.MethodType.READ)
    public int[][] dofs();
}
