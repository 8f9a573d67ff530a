/*
 * Exposes a dbimodel GeomInfo as the public GeomInfo interface, covering entity counts, adjacency
 * tables, vertex and edge data, and evaluation of edges and faces at given parameters. Every
 * method forwards directly to the wrapped object, and arrays come back as the dbimodel side
 * returns them, with no copying or reshaping in this layer. Subclasses for containers and base
 * info share this one wrapped object, since each constructor passes it up and keeps it as well.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GeomInfo;
import com.zentaria.model.impl.UnavailableApiMembers;

public class GeomInfoImplInternal extends ModelEntityImplInternal implements GeomInfo, UnavailableApiMembers.GeomInfoUnavailable {

	private com.zentaria.model.dbimodel.GeomInfo internal;
	protected GeomInfoImplInternal(com.zentaria.model.dbimodel.GeomInfo parameter) { super(parameter); internal = parameter; }
	public void check() { internal.check(); }
	/**
	 * The edge evaluators take an edge index and an array of parameter values; the returned arrays
	 * are handed back as received, whatever shape the dbimodel object gives.
	 */
	public double[] edgeCurvature(int arg0, double[] arg1) { return internal.edgeCurvature(arg0, arg1); }
	public double[][] edgeDDDX(int arg0, double[] arg1) { return internal.edgeDDDX(arg0, arg1); }
	public double[][] edgeDDX(int arg0, double[] arg1) { return internal.edgeDDX(arg0, arg1); }
	public double[][] edgeDX(int arg0, double[] arg1) { return internal.edgeDX(arg0, arg1); }
	/**
	 * The three int arrays are forwarded in the same order; no length agreement between them is
	 * checked here.
	 */
	public double[] edgeMaxFaceAngle(int[] arg0, int[] arg1, int[] arg2) { return internal.edgeMaxFaceAngle(arg0, arg1, arg2); }
	public double[][] edgeNormal(int arg0, double[] arg1) { return internal.edgeNormal(arg0, arg1); }
	public double[] edgeParamRange(int arg0) { return internal.edgeParamRange(arg0); }
	public double[] edgeTorsion(int arg0, double[] arg1) { return internal.edgeTorsion(arg0, arg1); }
	public double[][] edgeX(int arg0, double[] arg1) { return internal.edgeX(arg0, arg1); }
	public boolean exists() { return internal.exists(); }
	/**
	 * The face evaluators take a face index and a two-dimensional parameter array; the nesting
	 * depth of each result is fixed by its return type, up to four levels for faceDDX.
	 */
	public double[][][][] faceDDX(int arg0, double[][] arg1) { return internal.faceDDX(arg0, arg1); }
	public double[][][] faceDX(int arg0, double[][] arg1) { return internal.faceDX(arg0, arg1); }
	public double[][][] faceFF1(int arg0, double[][] arg1) { return internal.faceFF1(arg0, arg1); }
	public double[][][] faceFF2(int arg0, double[][] arg1) { return internal.faceFF2(arg0, arg1); }
	public double[] faceGaussCurvature(int arg0, double[][] arg1) { return internal.faceGaussCurvature(arg0, arg1); }
	public double[] faceMeanCurvature(int arg0, double[][] arg1) { return internal.faceMeanCurvature(arg0, arg1); }
	public double[][] faceNormal(int arg0, double[][] arg1) { return internal.faceNormal(arg0, arg1); }
	public double[] faceParamRange(int arg0) { return internal.faceParamRange(arg0); }
	public double[][] faceX(int arg0, double[][] arg1) { return internal.faceX(arg0, arg1); }
	/**
	 * Each adjacency query has two overloads: with two ints it returns a full int[][] table, and
	 * with a third int it returns a single int[] row, all computed by the dbimodel object.
	 */
	public int[][] getAdj(int arg0, int arg1) { return internal.getAdj(arg0, arg1); }
	public int[] getAdj(int arg0, int arg1, int arg2) { return internal.getAdj(arg0, arg1, arg2); }
	public int[][] getAdjExt(int arg0, int arg1) { return internal.getAdjExt(arg0, arg1); }
	public int[] getAdjExt(int arg0, int arg1, int arg2) { return internal.getAdjExt(arg0, arg1, arg2); }
	public int[][] getAdjExtOrient(int arg0, int arg1) { return internal.getAdjExtOrient(arg0, arg1); }
	public int[] getAdjExtOrient(int arg0, int arg1, int arg2) { return internal.getAdjExtOrient(arg0, arg1, arg2); }
	public int[][] getAdjOrient(int arg0, int arg1) { return internal.getAdjOrient(arg0, arg1); }
	public int[] getAdjOrient(int arg0, int arg1, int arg2) { return internal.getAdjOrient(arg0, arg1, arg2); }
	public int[][] getAdjSparse(int arg0, int arg1) { return internal.getAdjSparse(arg0, arg1); }
	/**
	 * The counts and coordinate tables below are read fresh from the wrapped object on every call;
	 * nothing is cached in this wrapper.
	 */
	public double[] getBoundingBox() { return internal.getBoundingBox(); }
	public double[][] getEdge() { return internal.getEdge(); }
	public double[][] getFace() { return internal.getFace(); }
	public int getNBoundaries() { return internal.getNBoundaries(); }
	public int getNDomains() { return internal.getNDomains(); }
	public int getNEdges() { return internal.getNEdges(); }
	public int[] getNEntities() { return internal.getNEntities(); }
	public int[] getNEntitiesMesh() { return internal.getNEntitiesMesh(); }
	public int getNFaces() { return internal.getNFaces(); }
	public int getNFiniteVoids() { return internal.getNFiniteVoids(); }
	public int getNVertices() { return internal.getNVertices(); }
	public double[][] getPEdge() { return internal.getPEdge(); }
	public double[][] getPVertex() { return internal.getPVertex(); }
	public double[] getSD() { return internal.getSD(); }
	public int getSDim() { return internal.getSDim(); }
	public int[][] getStartEnd() { return internal.getStartEnd(); }
	public String getType() { return internal.getType(); }
	public int[][] getUpDown() { return internal.getUpDown(); }
	public int[][] getUpDownExt() { return internal.getUpDownExt(); }
	public double[][] getVertex() { return internal.getVertex(); }
	public double[][] getVertexCoord() { return internal.getVertexCoord(); }
	public int[] getVertexDomain() { return internal.getVertexDomain(); }
	public double[][] getVtx() { return internal.getVtx(); }
	public boolean hasCadRep() { return internal.hasCadRep(); }
	public boolean voidsAreLabeled() { return internal.voidsAreLabeled(); }

	/**
	 * isMesh forwards to the method of the same name.
	 */
	public boolean isMesh() {
		return internal.isMesh();
	}

	/**
	 * isVirtual is answered by hasVirtualRep on the dbimodel side, not by a method named
	 * isVirtual.
	 */
	public boolean isVirtual() {
		return internal.hasVirtualRep();
	}
}
