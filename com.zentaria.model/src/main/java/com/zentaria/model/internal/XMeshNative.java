/*
 * Declares a holder for a native Xmesh, a DOF version number and the tags of the geometries solved
 * for. Its xmeshInfo queries take a mesh tag and return counts, names, geometry numbers,
 * coordinates and index arrays for DOFs, nodes and elements. Node and element queries add a type
 * string, and element queries also add a nodenumbers string. The DOF, node and element queries end
 * with a two-dimensional string array.
 */
package com.zentaria.model.internal;

import com.zentaria.nativemph.xmesh.Xmesh;

public interface XMeshNative extends com.zentaria.model.internal.ModelEntity {
	
    public Xmesh getXmesh();
    public void setXmesh(Xmesh newXmesh);
    public int getDofVersion();
    public void setDofVersion(int dofVersion);
    public java.lang.String[] getGeomsSolvedFor();
    public void setGeomsSolvedFor(java.lang.String[] value);
    /**
     * xmeshInfoNDofs returns one int, while xmeshInfoFieldNDofs returns an int array from the same
     * arguments.
     */
    public int xmeshInfoNDofs(java.lang.String mesh, java.lang.String[][] spacetags);
    public int[] xmeshInfoFieldNDofs(java.lang.String mesh, java.lang.String[][] spacetags);
    public java.lang.String[] xmeshInfoMeshTypes(java.lang.String mesh);
    /**
     * This overload takes spacetags as a single string, not the two-dimensional array the DOF
     * queries use.
     */
    public java.lang.String[] xmeshInfoMeshTypes(java.lang.String mesh, java.lang.String spacetags);
    public int[] xmeshInfoDofsGeomNums(java.lang.String mesh, java.lang.String[][] spacetags);
    public int[] xmeshInfoDofsNodes(java.lang.String mesh, java.lang.String[][] spacetags);
    public double[][] xmeshInfoDofsCoords(java.lang.String mesh, java.lang.String[][] spacetags);
    public java.lang.String[] xmeshInfoDofsDofNames(java.lang.String mesh, java.lang.String[][] spacetags);
    public int[] xmeshInfoDofsNameInds(java.lang.String mesh, java.lang.String[][] spacetags);
    public double[][] xmeshInfoNodesCoords(java.lang.String mesh,
            java.lang.String type, java.lang.String[][] extended);
    public java.lang.String[] xmeshInfoNodesDofNames(java.lang.String mesh,
            java.lang.String type, java.lang.String[][] extended);
    public int[][] xmeshInfoNodesDofs(java.lang.String mesh,
            java.lang.String type, java.lang.String[][] extended);
    public double[][] xmeshInfoElemsLocalCoords(java.lang.String mesh,
            java.lang.String type, java.lang.String nodenumbers,
            java.lang.String[][] extended);
    public int[][] xmeshInfoElemsNodes(java.lang.String mesh,
            java.lang.String type, java.lang.String nodenumbers,
            java.lang.String[][] extended);
    public java.lang.String[] xmeshInfoElemsLocalDofNames(
            java.lang.String mesh, java.lang.String type,
            java.lang.String nodenumbers, java.lang.String[][] extended);
    public double[][] xmeshInfoElemsLocalDofCoords(java.lang.String mesh,
            java.lang.String type, java.lang.String nodenumbers,
            java.lang.String[][] extended);
    public int[][] xmeshInfoElemsDofs(java.lang.String mesh,
            java.lang.String type, java.lang.String nodenumbers,
            java.lang.String[][] extended);
    /**
     * The last four queries take no mesh argument, and xmeshInfoFieldCompNames returns a
     * two-dimensional string array.
     */
    public java.lang.String[] xmeshInfoFieldNames();    
    public java.lang.String[][] xmeshInfoFieldCompNames();       
    public java.lang.String[] xmeshInfoMeshCases();
    public java.lang.String[] xmeshInfoGeomTags();
    
    
    public void clearXmesh();

    public void updateClientInfo();

}
