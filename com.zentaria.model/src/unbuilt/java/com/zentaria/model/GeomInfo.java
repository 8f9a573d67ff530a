/*
 * Declares read-only queries of a geometry: counts per entity type, adjacency tables, bounding
 * box, vertex coordinates, and per-edge or per-face evaluations at given parameter values. Edge
 * evaluations take a one-dimensional parameter array, face evaluations a two-dimensional one.
 */
package com.zentaria.model;

/** 
 * Represents a geometry information.  
 */
public interface GeomInfo extends ModelEntity  {
    public boolean check();
    /**
     * Edge curvature and torsion return one-dimensional arrays, while edge coordinates,
     * derivatives and normals return two-dimensional ones.
     */
    public double[] edgeCurvature(int edge, double[] param);
    public double[][] edgeDDDX(int edge, double[] param);
    public double[][] edgeDDX(int edge, double[] param);
    public double[][] edgeDX(int edge, double[] param);
    public double[] edgeMaxFaceAngle(int[] edgesAndVertices, int[] faceLo, int[] faceHi);
    public double[][] edgeNormal(int edge, double[] params);
    public double[] edgeParamRange(int edge);
    public double[] edgeTorsion(int edge, double[] param);
    public double[][] edgeX(int edge, double[] param);
    /**
     * faceDDX is the only query returning a four-dimensional array; faceDX and both fundamental
     * forms return three-dimensional ones.
     */
    public double[][][][] faceDDX(int face, double[][] param);
    public double[][][] faceDX(int face, double[][] param);
    public double[][][] faceFF1(int face, double[][] param);
    public double[][][] faceFF2(int face, double[][] param);
    public double[] faceGaussCurvature(int face, double[][] param);
    public double[] faceMeanCurvature(int face, double[][] param);
    public double[][] faceNormal(int face, double[][] param);
    public double[] faceParamRange(int face);
    public double[][] faceX(int face, double[][] param);
    /**
     * Without a level, adjacency returns a two-dimensional table; the overload with a level
     * returns a one-dimensional array. getAdjOrient follows the same pattern.
     */
    public int[][] getAdj(int domainLevel, int entity);
    public int[] getAdj(int domainLevel, int entity,  int level);
    public int[][] getAdjOrient(int domainLevel, int entity);
    public int[] getAdjOrient(int domainLevel, int entity, int level);
    public int[][] getAdjSparse(int domainLevel, int entity);
    /**
     * From here on, the getters take no arguments and return counts, coordinates and connectivity
     * arrays.
     */
    public double[] getBoundingBox();
    public double[][] getEdge();
    public double[][] getFace();
    public int getNBoundaries();
    public int getNDomains();
    public int getNEdges();
    public int getNFaces();
    public int[] getNEntities();
    public int getNVertices();
    public double[][] getPEdge();
    public double[][] getPVertex();
    public double[] getSD();
    public int getSDim();
    public int[][] getStartEnd();
    public String getType();
    public int[][] getUpDown();
    public double[][] getVertex();
    public double[][] getVertexCoord();
    public int[] getVertexDomain();
    public double[][] getVtx();
    public boolean hasCadRep();
    public boolean exists();
    public boolean voidsAreLabeled();
}
