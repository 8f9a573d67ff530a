package com.zentaria.model;

/** Geometry information. */
public interface GeomInfo extends ModelEntity {
	/** Check the consistency of the geometry data. */
	void check();
	/** Curvature for edges. */
	double[] edgeCurvature(int edge, double[] params);
	/** Third derivative for edges. */
	double[][] edgeDDDX(int edge, double[] params);
	/** Second derivative for edges. */
	double[][] edgeDDX(int edge, double[] params);
	/** First derivative for edges. */
	double[][] edgeDX(int edge, double[] params);
	/** Maximum angle between adjacent faces at edges. */
	double[] edgeMaxFaceAngle(int[] edges, int[] faces, int[] domains);
	/** Normal to edge. */
	double[][] edgeNormal(int edge, double[] params);
	/** Parameter range for edges. */
	double[] edgeParamRange(int edge);
	/** Torsion for edges. */
	double[] edgeTorsion(int edge, double[] params);
	/** Get edge coordinates. */
	double[][] edgeX(int edge, double[] params);
	/**
	 * Whether the geometry exists.
	 */
	boolean exists();
	/** Second derivatives for faces. */
	double[][][][] faceDDX(int face, double[][] params);
	/** First derivatives for faces. */
	double[][][] faceDX(int face, double[][] params);
	/** Get the first fundamental form. */
	double[][][] faceFF1(int face, double[][] params);
	/** Get the second fundamental form. */
	double[][][] faceFF2(int face, double[][] params);
	/** Get face Gauss curvatures. */
	double[] faceGaussCurvature(int face, double[][] params);
	/** Get face mean curvatures. */
	double[] faceMeanCurvature(int face, double[][] params);
	/** Normal to face. */
	double[][] faceNormal(int face, double[][] params);
	/** Parameter range for faces. */
	double[] faceParamRange(int face);
	/** Get face coordinates. */
	double[][] faceX(int face, double[][] params);
	/** Get adjacency between two entity dimensions. */
	int[][] getAdj(int fromDim, int toDim);
	/** Get the entities of one dimension adjacent to an entity. */
	int[] getAdj(int fromDim, int toDim, int entity);
	/** Get extended adjacency between two entity dimensions. */
	int[][] getAdjExt(int fromDim, int toDim);
	/** Get the entities of one dimension adjacent to an entity, extended. */
	int[] getAdjExt(int fromDim, int toDim, int entity);
	/** Get extended oriented adjacency between two entity dimensions. */
	int[][] getAdjExtOrient(int fromDim, int toDim);
	/** Get the entities of one dimension adjacent to an entity, extended and oriented. */
	int[] getAdjExtOrient(int fromDim, int toDim, int entity);
	/** Get oriented adjacency between two entity dimensions. */
	int[][] getAdjOrient(int fromDim, int toDim);
	/** Get the entities of one dimension adjacent to an entity, oriented. */
	int[] getAdjOrient(int fromDim, int toDim, int entity);
	/** Get sparse adjacency between two entity dimensions. */
	@Deprecated
	int[][] getAdjSparse(int fromDim, int toDim);
	/** Get the bounding box of the geometry. */
	double[] getBoundingBox();
	/** Get the edges of the geometry. */
	double[][] getEdge();
	/**
	 * Get the faces of the geometry.
	 */
	double[][] getFace();
	/**
	 * Get the number of boundaries.
	 */
	int getNBoundaries();
	/** Get the number of domains. */
	int getNDomains();
	/**
	 * Get the number of edges.
	 */
	int getNEdges();
	/** Get the number of entities of each dimension. */
	int[] getNEntities();
	/** Get the number of entities of each dimension of the mesh. */
	int[] getNEntitiesMesh();
	/**
	 * Get the number of faces.
	 */
	int getNFaces();
	/** Get the number of finite voids. */
	int getNFiniteVoids();
	/**
	 * Get the number of vertices.
	 */
	int getNVertices();
	/** Get the edge parameters. */
	double[][] getPEdge();
	/** Get the vertex parameters. */
	double[][] getPVertex();
	double[] getSD();
	/** Get number of space dimensions. */
	int getSDim();
	/** Get the start and end vertices of the edges. */
	int[][] getStartEnd();
	/**
	 * Get the type of the geometry.
	 */
	String getType();
	/** Get the up and down domains of the boundaries. */
	int[][] getUpDown();
	/** Get the extended up and down domains of the boundaries. */
	int[][] getUpDownExt();
	/** Get the vertices. */
	double[][] getVertex();
	/** Get the vertex coordinates. */
	double[][] getVertexCoord();
	/** Get an array mapping vertices to domains. */
	int[] getVertexDomain();
	/** Get the vertices. */
	double[][] getVtx();
	/**
	 * Whether the geometry has a CAD representation.
	 */
	boolean hasCadRep();
	/**
	 * Whether the geometry is an assembly.
	 */
	boolean isAssembly();
	/** Test if this is a mesh object. */
	boolean isMesh();
	/**
	 * Whether the geometry is virtual.
	 */
	boolean isVirtual();
	/** Return whether voids are labeled. */
	boolean voidsAreLabeled();
}
