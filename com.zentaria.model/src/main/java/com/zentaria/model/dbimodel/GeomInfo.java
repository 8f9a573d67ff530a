/*
 * Declares a read-only query interface for a geometry or mesh object, covering entity counts,
 * adjacency and orientation between dimensions, evaluation of edge and face parametrizations,
 * rendering arrays, and index mapping to the mesh construction geometry. The counts and getSDim()
 * bound the entity numbers that the adjacency and evaluation methods accept. The orientation
 * arrays line up element by element with their adjacency counterparts. The Ext variants add signed
 * void-region numbering, whose meaning depends on voidsAreLabeled(). The Mesh-suffixed methods
 * have the same signatures as their plain counterparts, and mapGeomToMeshGeom and
 * mapMeshGeomToGeom translate between the two numberings.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.util.classes.CsAngleInfo;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.classes.GeomAdj;
import com.zentaria.util.classes.JSparseInt;
import com.zentaria.util.classes.CurvatureProperties;
import com.zentaria.util.classes.LinearEntityClassification;

/**
 * Geometry information
 */
@PrimitiveModelEntity.TypeDoc("Geometry information")
@PrimitiveModelEntity.PureInterface
public interface GeomInfo extends ModelEntity {
    /**
     * It returns nothing, so the only sign of an invalid object is the exception itself. Call it
     * before the evaluation and adjacency queries when a failure should surface early rather than
     * inside a later query.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Throws an exception if the geometry is invalid.",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public void check();

    /**
     * One curvature value comes back per entry of s. The interval these s values are meant for
     * comes from edgeParamRange for the same edge index.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Evaluates edge curvature at the specified parameters. The method is not implemented for meshes",ret="Vector of curvature values",
                                    type= PrimitiveModelEntity.MethodType.READ)
    double[] edgeCurvature(@PrimitiveModelEntity.ParamDoc(name="edge", doc="Edge index") int edge,
                               @PrimitiveModelEntity.ParamDoc(name="s", doc="Vector of parameter values") double[] s);

    /**
     * Third member of the derivative chain edgeX, edgeDX, edgeDDX, edgeDDDX, which all take the
     * same edge index and parameter vector. Only the derivative order differs between them.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Evaluates the parameters to third order derivative values",ret="Matrix of third order derivative values",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[][] edgeDDDX(@PrimitiveModelEntity.ParamDoc(name="edge", doc="Edge index") int edge,
                               @PrimitiveModelEntity.ParamDoc(name="s", doc="Vector of parameter values") double[] s);

    /**
     * Shares its signature with edgeDX and edgeDDX, so a caller can evaluate several derivative
     * orders on the same s vector and combine the results point by point.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Evaluates the parameters to second order derivative values",ret="Matrix of second order derivative values",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[][] edgeDDX(@PrimitiveModelEntity.ParamDoc(name="edge", doc="Edge index") int edge,
                              @PrimitiveModelEntity.ParamDoc(name="s", doc="Vector of parameter values") double[] s);

    /**
     * First derivatives, that is tangent vectors, at each s. Their matrix has the same layout as
     * edgeX evaluated on the same s.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Evaluates the parameters to first order derivative values",ret="Matrix of first order derivative values",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[][] edgeDX(@PrimitiveModelEntity.ParamDoc(name="edge", doc="Edge index") int edge,
                             @PrimitiveModelEntity.ParamDoc(name="s", doc="Vector of parameter values") double[] s);

    /**
     * The three arrays are parallel and need equal length. Entry N reads edge[N], face1[N] and
     * face2[N]. Example: edge={3,3}, face1={1,2}, face2={2,4} returns two angles on edge 3, the
     * first between faces 1 and 2. "Closest to pi/2" works like this: if the angle along an edge
     * ranges over 0.3 and 1.4, the result is 1.4, since |1.4-1.571|≈0.17 is smaller than
     * |0.3-1.571|≈1.27.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Compute the \"maximum\" along a 3D edge of the angle (in radians) between the normal vectors of two faces that are adjacent to the edge. The \"maximum\" is defined as the value closest to pi/2. The method is vectorized so that the Nth entry in the returned array is the maximum along edge[N] of the angle between faces face1[N] and face2[N]. The edge and face numbers are one-based",ret="Vector of maximum angles",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[] edgeMaxFaceAngle(@PrimitiveModelEntity.ParamDoc(name="edge", doc="Vector of edge indices") int[] edge,
                                     @PrimitiveModelEntity.ParamDoc(name="face1", doc="Vector of first face indices") int[] face1,
                                     @PrimitiveModelEntity.ParamDoc(name="face2", doc="Vector of second face indices") int[] face2);

    /**
     * Takes the same parallel edge and face arrays as the three-argument form, plus a boolean
     * flag. The three-argument overload is the annotated, documented entry point.
     */
    double[] edgeMaxFaceAngle(int[] edge, int[] face1, int[] face2, boolean unconditional);

    /**
     * Its documentation limits it to 2D. For normals of surfaces, faceNormal takes a face index
     * and a parameter matrix instead.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Evaluates the parameters to normal vector values in 2D",ret="Matrix of normal vector values",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[][] edgeNormal(@PrimitiveModelEntity.ParamDoc(name="edge", doc="Vector of parameter values") int edge,
                                 @PrimitiveModelEntity.ParamDoc(name="s", doc="Vector of parameter values") double[] s);

    /**
     * The two entries bound the s values passed to edgeX, edgeDX, edgeCurvature, edgeTorsion and
     * the other edge evaluators for this edge.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Returns the parameter range for evaluation on the edge",ret="Parameter range vector of length 2",
                                    type= PrimitiveModelEntity.MethodType.READ)

    public double[] edgeParamRange(@PrimitiveModelEntity.ParamDoc(name="edge", doc="Edge index") int edge);

    /**
     * Takes an edge index and a vertex index and returns a single array. Unlike edgeDX, no
     * parameter values are supplied, so the point of evaluation is named by the vertex.
     */
    double[] edgeTangentAtVtx(int edge, int vtx);

    /**
     * Torsion of a space curve depends on its first, second and third derivatives. Those are the
     * same orders edgeDX, edgeDDX and edgeDDDX expose for the same s vector.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Evaluates the parameters to torsion values",ret="Vector of torsion values",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[] edgeTorsion(@PrimitiveModelEntity.ParamDoc(name="edge", doc="Edge index") int edge,
                                @PrimitiveModelEntity.ParamDoc(name="s", doc="Vector of parameter values") double[] s);

    /**
     * Order-zero member of the edge evaluation family. It gives positions, while the DX methods
     * give derivatives at the same parameters.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Evaluates the parameters to coordinate values",ret="Matrix of coordinate values",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[][] edgeX(@PrimitiveModelEntity.ParamDoc(name="edge", doc="Edge index") int edge,
                            @PrimitiveModelEntity.ParamDoc(name="s", doc="Vector of parameter values") double[] s);

    /**
     * Takes a matrix of points p for one edge and returns a matrix. No parameter vector is
     * involved, unlike the other edge evaluators.
     */
    double[][] edgeProject(int edge, double[][] p);

    /**
     * Each derivative order adds one array dimension: faceX returns a matrix, faceDX a rank-3
     * array and faceDDX a rank-4 array. This follows from a surface having two parameters, so
     * every order adds one more parameter direction.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Evaluates the parameters to second order derivative values",ret="Rank 4 array of second order derivative values",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[][][][] faceDDX(@PrimitiveModelEntity.ParamDoc(name="face", doc="Face index") int face,
                                  @PrimitiveModelEntity.ParamDoc(name="param", doc="Matrix of parameter values") double[][] param);

    /**
     * The rank-3 result adds a parameter-direction axis to the coordinate matrix that faceX
     * returns for the same param.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Evaluates the parameters to first order derivative values",ret="Rank 3 array of first order derivative values",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[][][] faceDX(@PrimitiveModelEntity.ParamDoc(name="face", doc="Face index") int face,
                               @PrimitiveModelEntity.ParamDoc(name="param", doc="Matrix of parameter values") double[][] param);

    /**
     * The first fundamental form at a surface point is the 2x2 matrix of dot products of the two
     * parameter tangents. That is why a rank-3 array comes back for a matrix of parameter points.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Evaluates the parameters to the first fundamental form values",ret="Matrix of first fundamental form values",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[][][] faceFF1(@PrimitiveModelEntity.ParamDoc(name="face", doc="Face index") int face,
                                @PrimitiveModelEntity.ParamDoc(name="param", doc="Matrix of parameter values") double[][] param);

    /**
     * Together with faceFF1 at the same param, this form determines the curvatures. Gauss
     * curvature is det(II)/det(I), and mean curvature is half the trace of I⁻¹·II.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Evaluates the parameters to the second fundamental form values",ret="Matrix of second fundamental form values",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[][][] faceFF2(@PrimitiveModelEntity.ParamDoc(name="face", doc="Face index") int face,
                                @PrimitiveModelEntity.ParamDoc(name="param", doc="Matrix of parameter values") double[][] param);

    /**
     * Example: on a sphere of radius 2 every point gives 1/(2·2)=0.25, whatever the normal
     * orientation, because Gauss curvature is the product of the two principal curvatures.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Evaluates the parameters to Gauss curvature values",ret="Matrix of Gauss curvature values",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[] faceGaussCurvature(@PrimitiveModelEntity.ParamDoc(name="face", doc="Face index") int face,
                                        @PrimitiveModelEntity.ParamDoc(name="param", doc="Matrix of parameter values") double[][] param);

    /**
     * Example: on a sphere of radius 2 the magnitude is 1/2 at every point. Unlike Gauss
     * curvature, the sign flips with the direction of the face normal.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Evaluates the parameters to mean curvature values",ret="Matrix of mean curvature values",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[] faceMeanCurvature(@PrimitiveModelEntity.ParamDoc(name="face", doc="Face index") int face,
                                      @PrimitiveModelEntity.ParamDoc(name="param", doc="Matrix of parameter values") double[][] param);

    /**
     * The normals come from the same face and param input as faceX, so row or column k of each
     * result refers to the same parameter point.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Evaluates the parameters to normal vector values",ret="Matrix of normal vector values",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[][] faceNormal(@PrimitiveModelEntity.ParamDoc(name="face", doc="Face index") int face,
                                 @PrimitiveModelEntity.ParamDoc(name="param", doc="Matrix of parameter values") double[][] param);

    /**
     * Holds the ranges for both face parameters in one flat array, the two-parameter analogue of
     * edgeParamRange. Its bounds are the domain for the param matrices given to the face
     * evaluators.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Returns two parameter ranges for evaluation on the face",ret="Matrix of normal vector values",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[] faceParamRange(@PrimitiveModelEntity.ParamDoc(name="face", doc="Face index") int face);

    /**
     * Order-zero member of the face evaluation family: faceX, faceDX, faceDDX.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Evaluates the parameters to coordinate values",ret="Matrix of coordinate values",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[][] faceX(@PrimitiveModelEntity.ParamDoc(name="face", doc="Face index") int face,
                            @PrimitiveModelEntity.ParamDoc(name="param", doc="Matrix of parameter values") double[][] param);

    /**
     * Rows are indexed directly by the 1-based entity number, so row 0 carries the void regions
     * when fromDim equals getSDim(). Example: in a 3D object, getAdj(3,2)[2] lists the faces
     * adjacent to domain 2.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Gets adjacency between entities in dimensions fromDim and toDim. A row A[fromIdx] in the returned matrix A contains the 1-based entities in dimension toDim that are adjacent to entity fromIdx in dimension fromDim. fromIdx is a 1-based entity number. If fromDim==sdim, fromIdx=0 means the void regions",ret="Adjacency matrix",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public int[][] getAdj(@PrimitiveModelEntity.ParamDoc(name="fromDim", doc="From dimension") int fromDim,
                          @PrimitiveModelEntity.ParamDoc(name="toDim", doc="To dimension") int toDim);

    /**
     * Equivalent to taking row fromIdx of the two-argument overload, but it returns only that one
     * entity's neighbours.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Gets adjacent entities in dimension toDim to entity fromIdx in dimension fromDim. fromIdx is a 1-based entity number, and the returned entity numbers are also 1-based",ret="Adjacency vector",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public int[] getAdj(@PrimitiveModelEntity.ParamDoc(name="fromDim", doc="From dimension") int fromDim,
                        @PrimitiveModelEntity.ParamDoc(name="toDim", doc="To dimension") int toDim,
                        @PrimitiveModelEntity.ParamDoc(name="fromIdx", doc="From entity") int fromIdx);
    
    /**
     * Aligned element by element with getAdj(fromDim,toDim). Example: if getAdj(2,1)[4][0] is edge
     * 7 and the value here at [4][0] is -1, then edge 7 runs opposite to face 4.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Get relative orientation between adjacent entities in dimensions fromDim to toDim. The returned array has the same size as getAdj(fromDim,toDim). A value 1 means that the entities have the same orientation, and -1 means that they have the opposite orientation. A value 2 means that the relative orientation is undefined, since the the lower-dimensional entity is interior to the higher-dimensional entity.", ret="Adjacency matrix",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public int[][] getAdjOrient(@PrimitiveModelEntity.ParamDoc(name="fromDim", doc="From dimension") int fromDim,
									@PrimitiveModelEntity.ParamDoc(name="toDim", doc="To dimension") int toDim);
    
    @PrimitiveModelEntity.MethodDoc(doc="Get relative orientation between entity fromIdx in dimension fromDim and its adjacent entities in dimension toDim. The returned array has the same length as getAdj(fromDim,toDim,fromIdx). fromIdx is a 1-based entity number. A value 1 means that the entities have the same orientation, and -1 means that they have the opposite orientation. A value 2 means that the relative orientation is undefined, since the the lower-dimensional entity is interior to the higher-dimensional entity.", ret="Adjacency vector",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public int[] getAdjOrient(@PrimitiveModelEntity.ParamDoc(name="fromDim", doc="From dimension") int fromDim,
                        		@PrimitiveModelEntity.ParamDoc(name="toDim", doc="To dimension") int toDim,
                        		@PrimitiveModelEntity.ParamDoc(name="fromIdx", doc="From entity") int fromIdx);

    /**
     * Example of the offset: with getSDim()=3 and getNFiniteVoids()=2, getAdjExt(3,2) stores void
     * -2 in row 0, void -1 in row 1, the infinite void 0 in row 2, and domain 1 in row 3. For any
     * other fromDim the offset is 0 and rows match getAdj.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Gets extended adjacency between entities in dimensions fromDim and toDim. A row A[fromIdx+offset] in the returned matrix A contains the 1-based entities in dimension toDim that are adjacent to entity fromIdx in dimension fromDim. If toDim=getSDim(), the entity numbers can also by negative or 0, representing finite/infinite void regions. fromIdx is a 1-based entity number. If fromDim=getSDim(), fromIdx can also be negative or 0, representing finite/infinite void regions. If fromDim=getSDim(), offset is the number of finite void regions, otherwise offset=0. Note: If voidsAreLabeled() is false, then there might be finite void regions that are denoted with 0 instead of a negative number.",ret="Adjacency matrix",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public int[][] getAdjExt(@PrimitiveModelEntity.ParamDoc(name="fromDim", doc="From dimension") int fromDim,
                          @PrimitiveModelEntity.ParamDoc(name="toDim", doc="To dimension") int toDim);

    /**
     * Single-entity form of the two-argument getAdjExt. Here fromIdx is passed as is, so no offset
     * applies, and voids are requested with their negative or zero numbers.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Gets adjacent entities in dimension toDim to entity fromIdx in dimension fromDim. The returned array contains the 1-based entities in dimension toDim that are adjacent to entity fromIdx in dimension fromDim. If toDim=getSDim(), the entity numbers can also by negative or 0, representing finite/infinite void regions. fromIdx is a 1-based entity number. If fromDim=getSDim(), fromIdx can also be negative or 0, representing finite/infinite void regions. Note: If voidsAreLabeled() is false, then there might be finite void regions that are denoted with 0 instead of a negative number.",ret="Adjacency vector",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public int[] getAdjExt(@PrimitiveModelEntity.ParamDoc(name="fromDim", doc="From dimension") int fromDim,
                        @PrimitiveModelEntity.ParamDoc(name="toDim", doc="To dimension") int toDim,
                        @PrimitiveModelEntity.ParamDoc(name="fromIdx", doc="From entity") int fromIdx);
    
    /**
     * Aligned with getAdjExt(fromDim,toDim), including its row offset. Use it only for
     * neighbouring dimensions such as 3 to 2 or 1 to 0, since other pairs are undefined.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Get relative orientation between adjacent entities in dimensions fromDim to toDim. The returned array has the same size as getAdjExt(fromDim,toDim). A value 1 means that the entities have the same orientation, and -1 means that they have the opposite orientation. A value 2 means that the relative orientation is undefined, since the the lower-dimensional entity is interior to the higher-dimensional entity. The return value is undefined if abs(fromDim-toDim)!=1.", ret="Orientation matrix",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public int[][] getAdjExtOrient(@PrimitiveModelEntity.ParamDoc(name="fromDim", doc="From dimension") int fromDim,
									@PrimitiveModelEntity.ParamDoc(name="toDim", doc="To dimension") int toDim);
    
    /**
     * Its entries pair up one to one with getAdjExt(fromDim,toDim,fromIdx).
     */
    @PrimitiveModelEntity.MethodDoc(doc="Get relative orientation between entity fromIdx in dimension fromDim and its adjacent entities in dimension toDim. The returned array has the same length as getAdjExt(fromDim,toDim,fromIdx). fromIdx is a 1-based entity number. If fromDim=getSDim(), fromIdx can also be negative or 0, representing finite/infinite void regions. A value 1 means that the entities have the same orientation, and -1 means that they have the opposite orientation. A value 2 means that the relative orientation is undefined, since the the lower-dimensional entity is interior to the higher-dimensional entity.", ret="Orientation vector",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public int[] getAdjExtOrient(@PrimitiveModelEntity.ParamDoc(name="fromDim", doc="From dimension") int fromDim,
	                        		@PrimitiveModelEntity.ParamDoc(name="toDim", doc="To dimension") int toDim,
	                        		@PrimitiveModelEntity.ParamDoc(name="fromIdx", doc="From entity") int fromIdx);
    
    /**
     * A coordinate-list form: column j is one adjacency triple. Example: a column (2, 5, -1) says
     * from-entity 2 touches to-entity 5 with opposite orientation. Unlike getAdjExt, every void
     * region collapses to 0 here.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Gets adjacency between entities in dimensions fromDim and toDim. The returned matrix A has three rows.<br>A[0] are 1-based from-entity indices.<br>A[1] are 1-based to-entity indices.<br>A[2] are orientation values (1, -1, or 2).<br>For domains, domain 0 means the void regions. Zeros can occur in both from-domains and to-domains",ret="Adjacency matrix",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public int[][] getAdjSparse(@PrimitiveModelEntity.ParamDoc(name="fromDim", doc="From dimension") int fromDim,
                                @PrimitiveModelEntity.ParamDoc(name="toDim", doc="To dimension") int toDim);
    
    /**
     * Has the same signature as getAdj(fromDim,toDim). The row range is bounded by
     * getNEntitiesMesh() rather than getNEntities().
     */
    int[][] getAdjMesh(int fromDim, int toDim);

    /**
     * Single-entity counterpart of getAdjMesh(fromDim,toDim), matching the three-argument getAdj.
     */
    int[] getAdjMesh(int fromDim, int toDim, int idx);

    JSparseInt[][] getAssocHistory();
    
    /**
     * Min and max are interleaved per axis, so the array length is 2·getSDim(). Example: in 3D it
     * holds six values, xmin, xmax, ymin, ymax, zmin, zmax.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Returns bounding box of object",ret="Bounding box coordinates,  ([xmin, xmax, ymin, ymax, ...]  depending on dimension).",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[] getBoundingBox();

    /**
     * The domain numbers stored here follow the void-labelling convention reported by
     * voidsAreLabeled().
     */
    @PrimitiveModelEntity.MethodDoc(doc="Gets edge matrix",ret="Edge matrix",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[][] getEdge();

    /**
     * Like getEdge, its domain entries follow the voidsAreLabeled() convention.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Gets face matrix",ret="Face matrix",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[][] getFace();

    /**
     * Adjacency data as a single GeomAdj object, in contrast to the array-returning getAdj family.
     */
    public GeomAdj getGeomAdj();

    /**
     * Mesh construction geometry counterpart of getGeomAdj.
     */
    public GeomAdj getGeomAdjMesh();

    /**
     * Boundary numbers used by getUpDown and getUpDownExt run from 1 to this count.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Gets number of boundaries",ret="Number of boundaries",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public int getNBoundaries();

    int getNConComps();

    /**
     * Valid positive domain numbers run from 1 to this count. Zero and negative values appear only
     * as void labels in the Ext methods.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Gets number of domains",ret="Number of domains",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public int getNDomains();

    @PrimitiveModelEntity.MethodDoc(doc="Gets number of edges",ret="Number of edges",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public int getNEdges();

    @PrimitiveModelEntity.MethodDoc(doc="Gets number of faces",ret="Number of faces",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public int getNFaces();

    /**
     * Gathers the counts for every dimension in one array, so callers can size per-dimension loops
     * without calling each single-count getter.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Gets number of entities of each dimension",ret="Vector with number of entities of each dimension",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public int[] getNEntities();

    /**
     * Bounds the indices used by the Mesh-suffixed adjacency methods and by mapMeshGeomToGeom.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Get number of entities in mesh construction geometry",ret="Number of entities",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public int[] getNEntitiesMesh();

    /**
     * Equals the row offset getAdjExt applies when fromDim is getSDim(), and the number of
     * negative void labels when voidsAreLabeled() is true.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Gets number of finite void regions",ret="Number of finite void regions",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public int getNFiniteVoids();

    @PrimitiveModelEntity.MethodDoc(doc="Gets number of vertices",ret="Number of vertices",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public int getNVertices();

    @PrimitiveModelEntity.MethodDoc(doc="Gets parameter edges (embeddings of edges in faces)",ret="Matrix of parameter edges",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[][] getPEdge();

    @PrimitiveModelEntity.MethodDoc(doc="Gets parameter vertices (embeddings of vertices in faces)",ret="Matrix of parameter vertices",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[][] getPVertex();

    /**
     * Example: an isolated vertex in domain 3 gives 3.0 here and 3 in getVertexDomain, while a
     * vertex on an edge gives NaN here and -1 there. Test for it with Double.isNaN, because NaN
     * never compares equal to itself.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Returns the domain index for each vertex. For non-isolated vertices, the domain index is NaN",ret="Domain indices",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[] getSD();

    /**
     * Decides the length of getBoundingBox, the row count of getVertexCoord, and the dimension at
     * which the Ext methods switch to signed void numbering.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Returns the space dimension",ret="Space dimension",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public int getSDim();

    /**
     * Row 0 holds the start and row 1 the end, with one column per edge, so the column count
     * equals getNEdges().
     */
    @PrimitiveModelEntity.MethodDoc(doc="Returns a 2 x (number of edges) matrix with start and end points for edges",ret="Start and end matrix",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public int[][] getStartEnd();

    int[][] getStartEndMesh();

    /**
     * Result is a String, so compare it by value with equals rather than by reference.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Returns the object type: solid, surface, curve, point, mixed, or empty",ret="Object type",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public String getType();

    /**
     * Example: a boundary separating domain 1 from any void, finite or infinite, reads 1 and 0
     * here. getUpDownExt can instead report a finite void as a negative number.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Returns the up and down domain number for all boundaries in the first and second row of the returned matrix. Domain number 0 is used for all void regions",ret="Up and down matrix",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public int[][] getUpDown();

    /**
     * Example: with voidsAreLabeled() true, a boundary between domain 1 and the first finite void
     * reads 1 and -1. When it is false, the void may still read 0, as in getUpDown.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Returns the up and down domain number for all boundaries in the first and second row of the returned matrix, using the extended domain numbering. Domain number 0 is used for the infinite void region. Negative domain numbers are used for finite void regions. Note: If voidsAreLabeled() is false, then there might be finite void regions that are denoted with 0 instead of a negative number.",ret="Up and down matrix",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public int[][] getUpDownExt();
    
    int[][] getUpDownMesh();

    @PrimitiveModelEntity.MethodDoc(doc="Gets vertices",ret="Vertex information",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[][] getVertex();

    /**
     * Points are stored as columns and coordinates as rows, so the row count equals getSDim().
     */
    @PrimitiveModelEntity.MethodDoc(doc="Get point coordinates as a sdim x (number of points) matrix",ret="Coordinate matrix",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[][] getVertexCoord();

    /**
     * Mesh construction geometry counterpart of getVertexCoord, sized by getNEntitiesMesh().
     */
    double[][] getVertexCoordMesh();

    /**
     * Integer form of getSD. It uses -1 where getSD uses NaN, so a plain integer comparison finds
     * non-isolated vertices.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Returns the domain index for each vertex. For non-isolated vertices, the domain index is -1",ret="Domain index",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public int[] getVertexDomain();

    @PrimitiveModelEntity.MethodDoc(doc="Gets vertices",ret="Vertex information",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public double[][] getVtx();

    /**
     * Reports only whether a CAD kernel representation backs the object, and takes no arguments.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Checks if the object is represented using the CAD Import Module's geometry kernel",ret="<code>true</code> if CAD representation",
                                    type= PrimitiveModelEntity.MethodType.READ)
    boolean hasCadRep();

    boolean hasVirtualRep();

    /** Whether the object is a mesh rather than a geometry. */
    boolean isMesh();

    @PrimitiveModelEntity.MethodDoc(doc="Check if an object exists",ret="<code>true</code> if object exists",
                                    type= PrimitiveModelEntity.MethodType.READ)
    public boolean exists();

    double getEdgeLength(int edge);

    double getGScale();

    double getGTol();

    /**
     * Takes the entity dimension explicitly. The no-argument boolean-array queries that follow fix
     * their dimension themselves.
     */
    boolean[] getEntityLinear(int dim);

    boolean[] isEdgeCircular();

    boolean[] isFaceCylindrical();

    boolean[] isFaceSpherical();

    int[] getEdgeSpannedDimension();

    boolean[] isFaceVirtual();

    /**
     * Uses float precision instead of the double precision of the evaluation methods. The overload
     * with level and entities restricts the output to chosen entities.
     */
    float[][] getRenderVertices();

    float[][] getRenderVertices(int level, int[] entities);

    /**
     * Two selection styles are offered: a connectivity string here, or a level plus entity array
     * in the next overload.
     */
    int[][] getRenderElements(String connectivity);

    int[][] getRenderElements(int level, int[] entities);

    /**
     * Takes an array of face indices, matching the float vertex data from getRenderVertices.
     */
    float[][] getRenderNormals(int[] faces);

    /**
     * Returns a matrix for one edge, and getEdgeMfdDeg returns an int for the same edge index.
     */
    double[][] getEdgeMfdCtrl(int edge);

    int getEdgeMfdDeg(int edge);

    /**
     * Translates int indices of dimension dim into mesh construction geometry numbering. The
     * CsBitSet overload does the same for a selection held as a bit set.
     */
    int[] mapGeomToMeshGeom(int dim, int[] idx);

    CsBitSet mapGeomToMeshGeom(int dim, CsBitSet selection);

    /**
     * Reverse direction of mapGeomToMeshGeom. It exists only for int arrays, so a CsBitSet
     * selection must be turned into indices before mapping back.
     */
    int[] mapMeshGeomToGeom(int dim, int[] idx);
    
    /**
     * When this returns false, treat 0 in any Ext result or in getFace, getEdge or getVertex
     * domain entries as possibly a finite void, not necessarily the infinite one.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Returns <code>true</code> if all finite void regions are labeled with negative domain indices in the serialization (mphtxt/mphbin file). This also affects the domain indices in getAdjExt(), getAdjOrientExt(), getUpDownExt(), getFace(), getEdge(), and getVertex()",ret="<code>false</code> if some finite void regions might be denoted with 0 in the serialization, like in version 4.2",
                                type= PrimitiveModelEntity.MethodType.READ)
    boolean voidsAreLabeled();

    /**
     * Takes the space dimension as an argument instead of reading getSDim(), and returns a single
     * CsAngleInfo object.
     */
    CsAngleInfo getMaxAngles(int sdim);

    boolean isImportedMeshType();

    /**
     * Takes a dimension and an index array, like mapGeomToMeshGeom, but returns one
     * LinearEntityClassification for the whole selection rather than an array with one entry per
     * index.
     */
    LinearEntityClassification classifyLinearEntities(int dim, int[] idx);

    /**
     * Queries a single entity, given by dim and idx, plus a boolean, and returns one
     * CurvatureProperties object.
     */
    CurvatureProperties getCurvatureProperties(int dim, int idx, boolean meshGeom);
}
