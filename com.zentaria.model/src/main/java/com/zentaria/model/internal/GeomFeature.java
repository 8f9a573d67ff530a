/*
 * Geometry sequence feature that owns child features, the geometry objects it produces, problem
 * features and object selections. Association and cache bookkeeping (association config, extra
 * association IDs, cache tag, numeric id) is exposed through get and set pairs. An editing API
 * addresses the vertices and edges of an object by integer index, and vertexNew and edgeNew return
 * new indices.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EList;

public abstract interface GeomFeature
  extends GeomMeshFeature
{
  public abstract GeomObjectGroupSelection detail();
  
  public abstract GeomFeatureList feature();
  
  public abstract GeomFeature feature(String tag);
  
  public abstract GeomFeature find();
  
  public abstract GeomSequence geom();
  
  public abstract int[][][][] getAssocConfig();
  
  public abstract long getCacheTag();
  
  public abstract int[][] getExtraAssocIDs();
  
  public abstract GeomObjectList getGeom();
  
  public abstract int getId();
  
  public abstract EList<GeomObject> getImportedGeom();
  
  public abstract String[][] getLayers();
  
  public abstract GeomSequence getSequence();
  
  public abstract GeomObjectList object();
  
  public abstract GeomObject object(String name);
  
  public abstract String[] objectNames();
  
  public abstract GeomProblemFeatureList problem();
  
  public abstract GeomProblemFeature problem(String tag);
  
  public abstract GeomObjectSelection selection(String name);
  
  public abstract void resetProblems();
  
  public abstract GeomObjectSelection objSelection(String name);
  
  public abstract int vertexNew();
  
  public abstract void vertexDelete(int vertex);
  
  public abstract void vertexSnap(int vertex);
  
  public abstract void startVertexDisconnect(int vertex);
  
  public abstract void endVertexDisconnect(int vertex);
  
  public abstract int edgeNew();
  
  public abstract void edgeDelete(int edge);
  
  /**
   * Its parameters are an enable flag, a reset flag and an object name, while the vertex and edge
   * methods around it take integer indices.
   */
  public abstract void prepareEdit(boolean enable, boolean reset, String objectName);
  
  public abstract void setVtxCoord(int vertex, double x, double y);
  
  public abstract void setEdgeVertex(int edge, boolean start, int vertex);
  
  public abstract void setEdgeMfdDegree(int edge, int degree);
  
  /**
   * Takes an edge index, a degree and a two-dimensional array of control points for that edge.
   */
  public abstract void setEdgeMfdCtrl(int edge, int degree, double[][] ctrlPoints);
  
  public abstract void importToTable();
  
  public abstract void setAssocConfig(int[][][][] assocConfig);
  
  public abstract void setCacheTag(long cacheTag);
  
  public abstract void setExtraAssocIDs(int[][] extraAssocIDs);
  
  public abstract void setId(int id);
  
  public abstract void setSequence(GeomSequence sequence);
  
  public abstract EList<GeomObjectSelection> getObjSelection();
}
