/*
 * Read-only query surface for a geometry, covering entity counts, coordinates, bounding box,
 * adjacency between dimensions, and quantities of edges and faces evaluated at parameter values.
 * Edge queries take one edge index and a one-dimensional parameter array. Face queries take one
 * face index and a two-dimensional parameter array.
 */
package com.zentaria.model.internal;

import com.zentaria.util.classes.GeomAdj;
import com.zentaria.util.classes.JSparseInt;

public abstract interface GeomInfo
  extends ModelEntity
{
  public abstract boolean check();
  
  /**
   * Each edge evaluator takes an edge index and a parameter array; the scalar-valued ones return
   * double[] and the rest return double[][].
   */
  public abstract double[] edgeCurvature(int edge, double[] params);
  
  public abstract double[][] edgeDDDX(int edge, double[] params);
  
  public abstract double[][] edgeDDX(int edge, double[] params);
  
  public abstract double[][] edgeDX(int edge, double[] params);
  
  public abstract double[] edgeMaxFaceAngle(int[] edges, int[] upFaces, int[] downFaces);
  
  public abstract double[][] edgeNormal(int edge, double[] params);
  
  public abstract double[] edgeParamRange(int edge);
  
  public abstract double[] edgeTorsion(int edge, double[] params);
  
  public abstract double[][] edgeX(int edge, double[] params);
  
  /**
   * Takes coordinate rows instead of parameter values and returns a double[][].
   */
  public abstract double[][] edgeProject(int edge, double[][] coords);
  
  /**
   * Each face evaluator takes a face index and a two-dimensional parameter array. faceDDX returns
   * a four-level array, faceDX, faceFF1 and faceFF2 return three-level arrays, and the curvature
   * methods return one value array.
   */
  public abstract double[][][][] faceDDX(int face, double[][] params);
  
  public abstract double[][][] faceDX(int face, double[][] params);
  
  public abstract double[][][] faceFF1(int face, double[][] params);
  
  public abstract double[][][] faceFF2(int face, double[][] params);
  
  public abstract double[] faceGaussCurvature(int face, double[][] params);
  
  public abstract double[] faceMeanCurvature(int face, double[][] params);
  
  public abstract double[][] faceNormal(int face, double[][] params);
  
  public abstract double[] faceParamRange(int face);
  
  public abstract double[][] faceX(int face, double[][] params);
  
  /**
   * Adjacency runs from entities of dimension fromDim to dimension toDim, either as a full table
   * or for a single entity. The Orient variants return int data of the same shapes, and
   * getAdjSparse returns a two-level array.
   */
  public abstract int[][] getAdj(int fromDim, int toDim);
  
  public abstract int[] getAdj(int fromDim, int toDim, int entity);
  
  public abstract int[][] getAdjOrient(int fromDim, int toDim);
  
  public abstract int[] getAdjOrient(int fromDim, int toDim, int entity);
  
  public abstract int[][] getAdjSparse(int fromDim, int toDim);
  
  public abstract JSparseInt[][] getAssocHistory();
  
  public abstract double[] getBoundingBox();
  
  public abstract double[][] getEdge();
  
  public abstract double[][] getFace();
  
  public abstract GeomAdj getGeomAdj();
  
  /**
   * Count getters for boundaries, domains, edges, faces and vertices, with getNEntities returning
   * the counts as one array.
   */
  public abstract int getNBoundaries();
  
  public abstract int getNDomains();
  
  public abstract int getNEdges();
  
  public abstract int getNFaces();
  
  public abstract int[] getNEntities();
  
  public abstract int getNVertices();
  
  public abstract double[][] getPEdge();
  
  public abstract double[][] getPVertex();
  
  public abstract double[] getSD();
  
  public abstract int getSDim();
  
  public abstract int[][] getStartEnd();
  
  public abstract String getType();
  
  public abstract int[][] getUpDown();
  
  public abstract int[][] getUpDownMinus1();
  
  public abstract double[][] getVertex();
  
  public abstract double[][] getVertexCoord();
  
  public abstract int[] getVertexDomain();
  
  public abstract double[][] getVtx();
  
  public abstract boolean hasCadRep();
  
  public abstract boolean exists();
  
  public abstract double getEdgeLength(int edge);
  
  public abstract double getGScale();
  
  public abstract double getGTol();
  
  public abstract boolean[] getEntityLinear(int dim);
  
  public abstract int[][] getRenderElements(String type);
  
  public abstract float[][] getRenderVertices();
  
  public abstract double[][] getEdgeMfdCtrl(int edge);
  
  public abstract int getEdgeMfdDeg(int edge);
  
  public abstract boolean voidsAreLabeled();
  
  public abstract boolean isImportedMeshType();
}
