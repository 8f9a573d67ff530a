// Stand-in for the geometry kernel's native 3D geometry.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.geom;

import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderDraw3D;
import com.zentaria.nativeutil.data.RenderGeom;

public class Geom3 extends Geom {
	/** The bodies of the geometry: none, as the kernel builds none. */
	private Geom3[] bodies = new Geom3[0];
	private boolean cadCompatible;
	private GeomDrawer drawProvider;
	private int[][] faceInfoIndices;
	private double[][] faceInfoValues;
	private boolean imported;
	private boolean manifold;
	private int[][] pEdgeIndices;
	private double[][] pEdgeValues;
	private int[][] pVertexIndices;
	private double[][] pVertexValues;
	private Geom3[] parts;
	private boolean virtual;

	public Geom3(int i) {
	}

	public String convert() {
		return null;
	}

	/** The object's drawing: its points and entities (see {@link GeomDraw}). */
	public RenderDraw drawAt(int i) {
		return new GeomDraw(vertexCoord(), getEntities());
	}

	/** The largest angle between the faces at each edge: 0 (flat), as none is computed. */
	public double[] edgeMaxFaceAngle(int[] ints, int[] ints2, int[] ints3) {
		return new double[ints.length];
	}

	public double[] edgeMaxFaceAngle(int[] ints, int[] ints2, int[] ints3, boolean b) {
		return new double[ints.length];
	}

	public int[] edgeSpannedDimension() {
		return new int[0];
	}

	public double[] edgeTorsion(int[] ints, double[] doubles) {
		return new double[0];
	}

	public boolean[] faceCylindrical() {
		return new boolean[0];
	}

	public double[][][] faceDerivatives(int[] ints, double[][] doubless, int i) {
		return new double[0][][];
	}

	public int[][] faceInfoInt() {
		return new int[0][];
	}

	public double[][] faceInfoReal() {
		return new double[0][];
	}

	public double[][] faceNormals(int[] ints, double[][] doubless) {
		return new double[0][];
	}

	public double[][] faceParamRange(int i) {
		return new double[0][];
	}

	public boolean[] faceSpherical() {
		return new boolean[0];
	}

	public boolean[] faceVirtual() {
		return new boolean[0];
	}

	public RenderGeom geomAt(int i, int i2) {
		return null;
	}

	public Geom3[] getBodies() {
		return bodies;
	}

	public GeomDrawer getDrawProvider() {
		return drawProvider;
	}

	public int[][] getFaceInfoIndices() {
		return faceInfoIndices;
	}

	public double[][] getFaceInfoValues() {
		return faceInfoValues;
	}

	public double[][] getFaceParamRange(int i) {
		return new double[0][];
	}

	public int getFaceSense(int i) {
		return 0;
	}

	public int[][] getPEdgeIndices() {
		return pEdgeIndices;
	}

	public double[][] getPEdgeValues() {
		return pEdgeValues;
	}

	public int[][] getPVertexIndices() {
		return pVertexIndices;
	}

	public double[][] getPVertexValues() {
		return pVertexValues;
	}

	public Geom3[] getParts() {
		return parts;
	}

	public int[][] getRealToVirtualMap(Object o) {
		return new int[0][];
	}

	public int[][] getRealToVirtualMap(int[][] intss) {
		return new int[0][];
	}

	public boolean hasAuxVertices() {
		return false;
	}

	public boolean hasCad() {
		return false;
	}

	public boolean isCadCompatible() {
		return cadCompatible;
	}

	public boolean isImported() {
		return imported;
	}

	public boolean isManifold() {
		return manifold;
	}

	public boolean isVirtual() {
		return virtual;
	}

	public boolean needsConversion() {
		return false;
	}

	public int[][] pEdgInfoInt() {
		return new int[0][];
	}

	public double[][] pEdgInfoReal() {
		return new double[0][];
	}

	public int[][] pVtxInfoInt() {
		return new int[0][];
	}

	public double[][] pVtxInfoReal() {
		return new double[0][];
	}

	/** The drawing's points that lie in the work plane (its origin and axes as columns), in the plane's coordinates. */
	public static RenderDraw projectCoincident(RenderDraw3D renderDraw3D, double[][] doubless) {
		return ((GeomDraw) renderDraw3D).project(doubless, true);
	}

	/** The drawing projected on the work plane (its origin and axes as columns): its points in the plane's coordinates. */
	public static RenderDraw projectToPlane(RenderDraw3D renderDraw3D, double[][] doubless) {
		return ((GeomDraw) renderDraw3D).project(doubless, false);
	}

	public boolean[] virtualFaces() {
		return new boolean[0];
	}

	public RenderDraw wrapDraw(RenderDraw3D renderDraw3D) {
		return null;
	}
}
