package com.zentaria.nativeutil.data;

import com.zentaria.nativejni.FlNativeObject;

/**
 * Post-processing data of one plot, held by the native layer: groups of render elements, each
 * with vertices, elements and data of the kinds given by its info types. The kernel writes the
 * groups into the native object (PostData writes into it); the Java side keeps how they are drawn.
 * The kernel's stand-in writes none, so the group getters find no group and the settings are kept
 * nowhere.
 */
public class RenderPostData {

	/** How the renderer draws the data. */
	public enum PlotType {
		CONTOUR, COORDSYS_2D, COORDSYS_3D, CUTPLANE_SURFACE, GRAPH, ISOSURFACE, ISO_LINES, ISO_SURFACE,
		ISO_SURFACE_INTERACTIVE, LINE_GRAPH, MARKER_2D, MARKER_3D, MESH_2D, MESH_3D, PHASE_PORTRAIT, POINTS_2D,
		POINTS_3D, POINT_2D, POINT_3D, POINT_GRAPH, RIBBON, SCATTER_SURFACE, SCATTER_VOLUME, SLICE, SLICE_2D,
		SLICE_3D, TABLE_GRAPH, TUBE_2D, TUBE_3D, LINE_2D, LINE_3D, SURFACE_2D, SURFACE_3D, VOLUME;

		/** The type for elements of dimension eDim in space dimension sDim. */
		public static PlotType forDims(int sDim, int eDim) {
			if (sDim < 2)
				return LINE_GRAPH;
			if (eDim <= 0)
				return sDim == 3 ? POINT_3D : POINT_2D;
			if (eDim == 1)
				return sDim == 3 ? LINE_3D : LINE_2D;
			if (eDim == 2)
				return sDim == 3 ? SURFACE_3D : SURFACE_2D;
			return VOLUME;
		}

		public static PlotType fromDims(int sDim, int eDim) {
			return forDims(sDim, eDim);
		}

		/** Lines, or points where the elements have no extent. */
		public static PlotType forLine(int sDim, int eDim) {
			return forDims(sDim, Math.min(eDim, 1));
		}

		/** The type for the domain elements of space dimension sDim. */
		public static PlotType fromDimension(int sDim) {
			return forDims(sDim, sDim);
		}

		/** Whether the type draws the elements of the data (not only its points). */
		public boolean a() {
			return !name().startsWith("POINT") && !name().startsWith("MARKER") && !b();
		}

		/** Whether the type draws without data points: the coordinate systems. */
		public boolean b() {
			return this == COORDSYS_2D || this == COORDSYS_3D;
		}
	}

	private PlotType type;
	private final RenderPostDataInfo info;
	private final int entityDim;
	private final java.util.Map<String, String> attributes = new java.util.HashMap<String, String>();
	private final FlNativeObject plotData = new FlNativeObject() {
	};

	public RenderPostData(PlotType type, RenderPostDataInfo info, int entityDim) {
		this.type = type;
		this.info = info;
		this.entityDim = entityDim;
	}

	public PlotType getPlotType() {
		return type;
	}

	public RenderPostDataInfo getInfo() {
		return info;
	}

	/** The id of the plot in the renderer that the kernel made the data for. */
	public int getPlotId() {
		return 0;
	}

	public int getNumGroups() {
		return 0;
	}

	public int getGroupCount() {
		return getNumGroups();
	}

	public RenderPostDataInfo.InfoType[] getInfoTypes() {
		return info.getTypes();
	}

	public float[][] getVertices(int group) {
		return noGroup(group);
	}

	public int[] getVertexElements(int group) {
		return noGroup(group);
	}

	public int[][] getElements(int group) {
		return noGroup(group);
	}

	public int[][] getBoundaryElements(int group) {
		return noGroup(group);
	}

	public float[][] getNormals(int group) {
		return noGroup(group);
	}

	public float[] getData(RenderPostDataInfo.InfoType type, int group) {
		return noGroup(group);
	}

	public float[] getDataMinMax(RenderPostDataInfo.InfoType type, int group) {
		return noGroup(group);
	}

	public float[] getRangeData(RenderPostDataInfo.InfoType type, int group) {
		return noGroup(group);
	}

	private static <T> T noGroup(int group) {
		throw new IndexOutOfBoundsException("No render group " + group);
	}

	/** The bounding box of all groups: none without groups. */
	public float[] getBoundingBox() {
		return new float[0];
	}

	// The native object takes the following settings; the kernel's stand-in keeps none.

	/** Frees the native data. */
	public void release() {
	}

	/** Scales the data at the indices (e.g. deformation components) by the factor when it is drawn. */
	public void setScale(int[] dataIndices, double scale) {
	}

	/** Sends changed settings (e.g. a scale) to the renderer. */
	public void update() {
	}

	/** Attaches a named text to the data for the renderer (e.g. the feature tag). */
	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	/** The text attached under the name, or "" when none is. */
	public String getAttribute(String name) {
		String value = attributes.get(name);
		return value == null ? "" : value;
	}

	/** Whether a group holds surface (2D) elements. */
	public boolean hasSurfaceData() {
		return getNumGroups() > 0 && entityDim == 2;
	}

	/** Whether a group holds volume (3D) elements. */
	public boolean hasVolumeData() {
		return getNumGroups() > 0 && entityDim == 3;
	}

	/** Whether a group holds line elements. */
	public boolean hasLineData() {
		return getNumGroups() > 0 && entityDim == 1;
	}

	/**
	 * Where the ray from one point through the other hits the data's elements: row 0 the ray
	 * parameters, row 1 the values there, rows 2 to 4 the normals, one column per hit; no columns
	 * without groups.
	 */
	public double[][] intersect(double[] from, double[] to) {
		return new double[5][0];
	}

	/**
	 * Like intersect, for point and tube data drawn with the given radius scale: rows 2 and up hold
	 * the hit points themselves.
	 */
	public double[][] intersectScaled(double[] from, double[] to, double radiusScale) {
		return new double[2 + from.length][0];
	}

	/** Writes the cut of the data's elements by the plane into the slice data; nothing without groups. */
	public void cutWithPlane(double[] origin, double[] normal, RenderPostData slice) {
	}

	public FlNativeObject d() {
		return plotData;
	}

	/** The native render data. */
	public FlNativeObject getPlotData() {
		return plotData;
	}

	/** The dimension of the elements the data was made for. */
	public int getEntityDim() {
		return entityDim;
	}
}
