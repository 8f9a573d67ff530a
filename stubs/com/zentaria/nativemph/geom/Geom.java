// Stand-in for the geometry kernel's native geometry.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.geom;

import com.zentaria.nativejni.FlNativeObject;
import com.zentaria.nativeutil.ArgList;
import com.zentaria.nativeutil.FemInfo;
import com.zentaria.nativeutil.NativeArgs;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderDrawGeom;
import com.zentaria.nativeutil.data.RenderGeom;
import com.zentaria.util.classes.CsIntMultimap;
import com.zentaria.util.classes.GeomAdj;

import java.util.ArrayList;
import java.util.List;

public class Geom extends GeomMeshBase implements FemInfo {
	private int[] assocHistorySerialization;
	private boolean cad;
	private int dim;
	private int[][] edgeInfoIndices;
	private double[][] edgeInfoValues;
	private double[] edgeLengths;
	private boolean empty;
	private long identifyingTag;
	private FlNativeObject nativeValue;
	private FlNativeObject nativeObject;
	private boolean reduced;
	private int sDim;
	private int sdim;
	private int spaceDimension;
	private int storedIndex = -1;
	private int[] vertexDomains;
	private int[][] vertexInfoIndices;
	private double[][] vertexInfoValues;

	public Geom applyMeshControl(Object o) {
		return null;
	}

	public int[] assocHistorySerialization() {
		return new int[0];
	}

	public int check(NativeArgs nativeArgs, NativeArgs nativeArgs2) {
		return 0;
	}

	public void checkGeom() {
	}

	public Geom copy() {
		return null;
	}

	public Geom createCopy() {
		return null;
	}

	public Geom createEditCopy() {
		return null;
	}

	/** An empty geometry of space dimension sdim, as a new geometry sequence starts with. */
	public static Geom createEmpty(int sdim) {
		Geom g = sdim == 3 ? new Geom3(0) : sdim == 2 ? new Geom2(0) : sdim == 1 ? new Geom1() : new Geom();
		g.dim = g.sDim = g.sdim = g.spaceDimension = sdim;
		g.setSpaceDim(sdim);
		g.empty = true;
		return g;
	}

	public static RenderDraw[] createRenderDraws(Geom[] geoms, boolean[] booleans, int i, String s, boolean b) {
		return new com.zentaria.nativeutil.data.RenderDraw[0];
	}

	/**
	 * Runs a kernel request (an action with its parameters) on this geometry: a primitive gets the
	 * entities of its kind (a Bezier polygon a segment per degree, else per control point), a union,
	 * an assembly or an embedding those of its input objects side by side, an extrusion or a
	 * revolution those swept from its inputs' (see {@link GeomEntities#sweep}).
	 */
	public void execute(com.zentaria.nativeutil.PropertyMap request, com.zentaria.nativeutil.PropertyMap options) {
		Object action = request.getObject("action");
		if ("primitive".equals(action) && "BezierPolygon".equals(request.getObject("primitive"))) {
			String type = (String) request.getObject("type"), degree = (String) request.getObject("degree");
			int points = ((String) request.getObject("p")).split(";")[0].split(",", -1).length;
			int segments = degree.isEmpty() ? points - ("open".equals(type) ? 1 : 0) : degree.split(",").length;
			setEntities(GeomEntities.polygon(segments, !"open".equals(type), "solid".equals(type), sdim).at(GeomEntities
					.polygonPoints((String) request.getObject("p"), degree, segments + ("open".equals(type) ? 1 : 0))));
		} else if ("primitive".equals(action)) {
			String primitive = (String) request.getObject("primitive");
			setEntities(GeomEntities.primitive(primitive, sdim).at(GeomEntities.corners(primitive, name -> (String) request.getObject(name))));
		} else if (options.getObject("input") instanceof Geom[]) {
			List<GeomEntities> inputs = new ArrayList<GeomEntities>();
			for (Geom input : (Geom[]) options.getObject("input"))
				inputs.add(input.getEntities());
			GeomEntities input = GeomEntities.union(inputs, sdim);
			if ("extrude".equals(action))
				setEntities(input.sweep(((String) request.getObject("distance")).split(",").length, false, sdim));
			else if ("revolve".equals(action))
				setEntities(input.sweep(1, fullTurn((String) request.getObject("angle1"), (String) request.getObject("angle2")), sdim));
			else if ("union".equals(action) || "assembly".equals(action))
				setEntities(input);
			else if ("embed".equals(action))
				setEntities(input.at(null));
		}
	}

	/** Whether the angles (in degrees) are a whole turn apart; angles that are no plain numbers are not. */
	private static boolean fullTurn(String angle1, String angle2) {
		try {
			return Math.abs(Math.abs(Double.parseDouble(angle2) - Double.parseDouble(angle1)) - 360) < 1e-9;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Gives the geometry the entities; it is empty while it has none. */
	@Override
	public void setEntities(GeomEntities entities) {
		super.setEntities(entities);
		empty = entities.objectDim() < 0;
	}

	/** The space dimension of the geometry. */
	public int dimension() {
		return dim;
	}

	public Geom duplicate() {
		return null;
	}

	public boolean[] edgeCircular() {
		return new boolean[0];
	}

	public double[] edgeCurvature(int[] ints, double[] doubles) {
		return new double[0];
	}

	public double[][][] edgeDerivatives(int[] ints, double[] doubles, int i) {
		return new double[0][][];
	}

	/**
	 * The integer information of each edge, a column per edge: its start and end point (numbered from 1), in 2D its up
	 * and down domain (0 the outside), and a row (in 3D two) of what the stand-in does not compute, 0.
	 */
	public int[][] edgeInfoInt() {
		int[][] startEnd = getEntities().edgeStartEnd(), upDown = upDownExt();
		int[][] info = new int[sDim() == 2 ? 5 : 4][startEnd[0].length];
		info[0] = startEnd[0];
		info[1] = startEnd[1];
		if (sDim() == 2) {
			info[2] = upDown[0];
			info[3] = upDown[1];
		}
		return info;
	}

	/** The real information of each edge, a column per edge: its parameter range (start and end) and a row of what the stand-in does not compute, 0. */
	public double[][] edgeInfoReal() {
		double[][] range = edgeParamRange();
		return new double[][] { range[0], range[1], new double[range[0].length] };
	}

	public double[] edgeLength() {
		return new double[0];
	}

	public void entityMap(ArgList argList, ArgList argList2) {
	}

	public GeomAdj geomAdjMesh(int[][] intss, boolean b) {
		return geomAdj(intss, b);
	}

	public long geomChecksum() {
		return 0L;
	}

	public CsIntMultimap geomToMeshGeomMap(int i) {
		return null;
	}

	public int[] getAssocHistorySerialization() {
		return assocHistorySerialization;
	}

	public int getDim() {
		return dim;
	}

	public int[][] getEdgeInfoIndices() {
		return edgeInfoIndices;
	}

	public double[][] getEdgeInfoValues() {
		return edgeInfoValues;
	}

	public double[] getEdgeLengths() {
		return edgeLengths;
	}

	public Object getId() {
		return null;
	}

	public long getIdentifyingTag() {
		return identifyingTag;
	}

	public FlNativeObject getNative() {
		return nativeValue;
	}

	public FlNativeObject getNativeObject() {
		return nativeObject;
	}

	public RenderDrawGeom getRenderData(int i) {
		return null;
	}

	public RenderGeom getRenderGeom(int i, int i2, int[][] intss, String s, boolean b) {
		return null;
	}

	public int getSDim() {
		return sDim;
	}

	public int getSdim() {
		return sdim;
	}

	public int getSpaceDimension() {
		return spaceDimension;
	}

	public int getStoredIndex() {
		return storedIndex;
	}

	public Object getVersion() {
		return null;
	}

	public int[] getVertexDomains() {
		return vertexDomains;
	}

	public int[][] getVertexInfoIndices() {
		return vertexInfoIndices;
	}

	public double[][] getVertexInfoValues() {
		return vertexInfoValues;
	}

	public boolean hasCadRep() {
		return false;
	}

	public boolean hasLayers() {
		return false;
	}

	public boolean hasPartitions() {
		return false;
	}

	public boolean isCad() {
		return cad;
	}

	public boolean isEmpty() {
		return empty;
	}

	public boolean isReduced() {
		return reduced;
	}

	public int numEdges() {
		return numEntities(1);
	}

	public int numVertices() {
		return numEntities(0);
	}

	public static void prepareForCad(Geom[] geoms) {
	}

	public double[][] projectOnEdge(int i, double[][] doubless) {
		return new double[0][];
	}

	public static RenderDraw[] renderDrawArray(Geom[] geoms, boolean[] booleans, int i, Object o, boolean b) {
		return new com.zentaria.nativeutil.data.RenderDraw[0];
	}

	/** Takes the tag l that the geometry is stored under (at index i), which a save point stores it under again. */
	public void setIdentifier(long l, int i) {
		identifyingTag = l;
	}

	public Geom transform(double[] doubles, double[] doubles2) {
		return null;
	}

	public double[][] vertexCoordMesh() {
		return new double[0][];
	}

	/** For each point, the domain it lies in where it is on no edge and in one domain only, else -1. */
	public int[] vertexDomain() {
		GeomAdj adj = geomAdj(new int[][] { { 0, 0 }, { 1, sDim() } }, false);
		int[] domains = new int[numEntities(0)];
		for (int v = 1; v <= domains.length; v++)
			domains[v - 1] = adj.adj(0, 1, v).length == 0 && adj.adj(0, sDim(), v).length == 1 ? adj.adj(0, sDim(), v)[0] : -1;
		return domains;
	}

	/** The integer information of each point: none that the stand-in computes. */
	public int[][] vertexInfoInt() {
		return new int[0][];
	}

	/** The real information of each point, a column per point: its coordinates. */
	public double[][] vertexInfoReal() {
		return vertexCoord();
	}

	public static class Point {
	}
}
