// Stand-in for the mesher's native mesh.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.mesh;

import com.zentaria.nativejni.FlNativeObject;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.GeomMeshBase;
import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.nativeutil.FemInfo;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderDrawGeom;
import com.zentaria.nativeutil.data.RenderGeom;
import com.zentaria.nativeutil.data.RenderMeshCollection;

import java.util.Arrays;

public class Mesh extends GeomMeshBase implements FemInfo {
	private long binaryId;
	private long binaryTag;
	private long contentKey;
	private String description;
	private boolean empty;
	private int identifyingTag;
	private boolean modified;
	private FlNativeObject nativeValue;
	private FlNativeObject nativeObject;
	private int numElemTypes;
	private int[] numEntities;
	private int sDim;
	private int sdim;
	private boolean secondOrder;
	private String[] types;

	public Mesh() {
	}

	/** An empty mesh of space dimension i, with a binary tag of its own (the binary manager's next free id). */
	public Mesh(int i) {
		sDim = sdim = i;
		setSpaceDim(i);
		binaryTag = BinaryManager.nextFreeId();
	}

	public Mesh(Object o) {
	}

	/** Runs a mesher request (an action with its parameters) on this mesh: a mesh of a geometry has its entities and points (and no elements). */
	public void execute(com.zentaria.nativeutil.PropertyMap request, com.zentaria.nativeutil.PropertyMap options) {
		if ("mesh".equals(request.getObject("action")) && options.getObject("geom") instanceof Geom)
			setEntities(((Geom) options.getObject("geom")).getEntities());
	}

	public long cacheTag() {
		return 0L;
	}

	public void checkAgainst(Geom geom) {
	}

	public void checkMesh() {
	}

	public void checkStandalone() {
	}

	public Mesh copy() {
		return null;
	}

	public void copyTo(Mesh mesh) {
	}

	public RenderGeom createRenderGeom(int i) {
		return null;
	}

	public int[][][] defaultMapping(Geom geom) {
		return new int[0][][];
	}

	/** The largest angle between the faces at each edge: 0 (flat), as none is computed. */
	public double[] edgeMaxFaceAngle(int[] ints, int[] ints2, int[] ints3) {
		return new double[ints.length];
	}

	public double[] edgeMaxFaceAngle(int[] ints, int[] ints2, int[] ints3, boolean b) {
		return new double[ints.length];
	}

	public int[] elementEntities(String s, int i, int i2) {
		return new int[0];
	}

	public int[][] elements(String s, int i, int i2) {
		return new int[0][];
	}

	public double[][] evalEdgeEnd(int[] ints, int i, int i2) {
		return new double[0][];
	}

	public double[][] evalEdgeEnds(int[] ints, int[] ints2, int i) {
		return new double[0][];
	}

	public float[][] floatVertices() {
		return new float[0][];
	}

	public static Mesh fromNative(com.zentaria.nativejni.mesh.Mesh mesh) {
		return null;
	}

	public Mesh generate(AfterBuildData afterBuildData, AfterBuildData afterBuildData2) {
		return null;
	}

	public int[] geomEntityCounts() {
		return new int[0];
	}

	public long getBinaryId() {
		return binaryId;
	}

	public long getBinaryTag() {
		return binaryTag;
	}

	public long getContentKey() {
		return contentKey;
	}

	/** The box of the mesh's points, as its data sets read it (see {@link #boundingBox}). */
	public double[] getCoordinates() {
		return boundingBox(true);
	}

	public String getDescription() {
		return description;
	}

	public int[][] getElem(String s, int i, int i2) {
		return new int[0][];
	}

	public int[] getElemEntity(String s, int i, int i2) {
		return new int[0];
	}

	public int getElemTypeDim(int i) {
		return 0;
	}

	/** The geometry entities of the elements of type s from the i-th on, i2 of them: a vertex element's is its point (numbered from 1). */
	public int[] getElementEntities(String s, int i, int i2) {
		return java.util.stream.IntStream.range(i, i + i2).map(e -> e + 1).toArray();
	}

	/** The element types of the mesh: a vertex element ("vtx") at each point, where it has points. */
	public String[] getElementTypes() {
		return getNumVertex() > 0 ? new String[] { "vtx" } : new String[0];
	}

	/** The elements of type s from the i-th on, i2 of them, a row each with its mesh vertices (from 0): a vertex element's its point. */
	public int[][] getElements(String s, int i, int i2) {
		return java.util.stream.IntStream.range(i, i + i2).mapToObj(e -> new int[] { e }).toArray(int[][]::new);
	}

	/** For each of the n entities of dimension i, whether the mesh has it (1): those of its geometry. */
	public int[] getEntityMask(int i, int n) {
		int[] mask = new int[n];
		Arrays.fill(mask, 0, Math.min(n, numEntities(i)), 1);
		return mask;
	}

	public int getIdentifyingTag() {
		return identifyingTag;
	}

	public AfterBuildData getMeshControl(Geom geom) {
		return null;
	}

	/** The mesh control entities of each dimension: none. */
	public int[][] getMeshControlEntities(Geom geom) {
		return new int[numEntities().length][0];
	}

	/** For each of the n entities of dimension i, whether it has elements: none has. */
	public int[] getMeshedEntities(int i, int n) {
		return new int[n];
	}

	public FlNativeObject getNative() {
		return nativeValue;
	}

	public FlNativeObject getNativeObject() {
		return nativeObject;
	}

	public int getNumElem(int i, int[] ints) {
		return 0;
	}

	public int getNumElem(String s) {
		return 0;
	}

	public int getNumElemTypes() {
		return numElemTypes;
	}

	/** The number of elements of type s: a vertex element at each point, no other. */
	public int getNumElements(String s) {
		return "vtx".equals(s) ? getNumVertex() : 0;
	}

	public int getNumElements(int i) {
		return 0;
	}

	public int[] getNumEntities() {
		return numEntities;
	}

	/** The number of the mesh's vertices: its geometry's points. */
	public int getNumVertex() {
		return numEntities(0);
	}

	public int getNumVertices() {
		return getNumVertex();
	}

	public RenderDrawGeom getRenderGeom(int i) {
		return null;
	}

	public RenderMeshCollection getRenderMeshCollection(Geom geom) {
		return null;
	}

	public int getSDim() {
		return sDim;
	}

	public int getSdim() {
		return sdim;
	}

	public String[] getTypes() {
		return types;
	}

	public double[][] getVertex(int i, int i2) {
		return new double[0][];
	}

	/** The coordinates of the vertices from the i-th on, i2 of them, a row per coordinate. */
	public double[][] getVertices(int i, int i2) {
		return java.util.Arrays.stream(vertexCoord()).map(row -> java.util.Arrays.copyOfRange(row, i, i + i2)).toArray(double[][]::new);
	}

	public boolean isEmpty() {
		return empty;
	}

	public boolean isModified() {
		return modified;
	}

	public boolean isSecondOrder() {
		return secondOrder;
	}

	/** Whether each of the n entities of the dimension is meshed (1) or not (0): none is, as nothing is meshed. */
	public int[] meshedEntities(int dim, int n) {
		return new int[n];
	}

	public void migrateLegacy() {
	}

	public int numElem(String s) {
		return 0;
	}

	public int numVertex() {
		return 0;
	}

	public RenderDraw renderDrawGeom(int i) {
		return null;
	}

	public RenderGeom renderGeom(int i) {
		return null;
	}

	public RenderMeshCollection renderMeshCollection(Geom geom) {
		return null;
	}

	public void run(Geom geom, AfterBuildData afterBuildData, AfterBuildData afterBuildData2, Object o) {
	}

	public void setElem(String s, int i, int[] ints) {
	}

	public void setElem(String s, int i, int[][] intss) {
	}

	public void setElemEntity(String s, int i, int[] ints) {
	}

	/** Takes the binary tag l that the mesh is bound under (at index i). */
	public void setIdentifier(long l, int i) {
		binaryTag = l;
	}

	public void setVertex(int i, double[] doubles) {
	}

	public void setVertex(int i, double[][] doubless) {
	}

	public double[][] vertex(int i, int i2) {
		return new double[0][];
	}
}
