/*
 * Declares a geometry feature giving its group selection, geometry sequence, object names, problem
 * features and named selections, along with vertex and edge editing calls.
 */
package com.zentaria.model;

/** 
 * Represents a geometry feature.  
 */
public interface GeomFeature extends GeomMeshFeature  {
    public GeomObjectGroupSelection detail();
    public GeomFeature find();
    public GeomSequence geom();
    public String[] objectNames();
    public GeomProblemFeatureList problem();
    public GeomProblemFeature problem(String featureTag);
    public GeomObjectSelection selection(String attr);
    /**
     * vertexNew and edgeNew return an int, which is the type the delete, snap and disconnect calls
     * below take.
     */
    public int vertexNew();
    public void vertexDelete(int vertex);
    public void vertexSnap(int vertex);
    public void startVertexDisconnect(int vertex);
    public void endVertexDisconnect(int vertex);
    public int edgeNew();
    public void edgeDelete(int edge);
    public void importToTable();
}
