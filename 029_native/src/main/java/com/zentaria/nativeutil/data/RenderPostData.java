package com.zentaria.nativeutil.data;

import com.zentaria.nativejni.FlNativeObject;

/**
 * Post-processing data of one plot, held by the native layer: groups of render elements, each
 * with vertices, elements and data of the kinds given by its info types.
 */
public interface RenderPostData {

	/** How the renderer draws the data. */
	enum PlotType {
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
	}

	int getPlotId();

	FlNativeObject getPlotData();

	FlNativeObject d();

	int getNumGroups();

	int getGroupCount();

	RenderPostDataInfo.InfoType[] getInfoTypes();

	float[][] getVertices(int group);

	int[] getVertexElements(int group);

	int[][] getElements(int group);

	int[][] getBoundaryElements(int group);

	float[][] getNormals(int group);

	float[] getData(RenderPostDataInfo.InfoType type, int group);

	float[] getDataMinMax(RenderPostDataInfo.InfoType type, int group);

	float[] getRangeData(RenderPostDataInfo.InfoType type, int group);

	float[] getBoundingBox();

	/** Frees the native data. */
	void release();

	/** Scales the data at the indices (e.g. deformation components) by the factor when it is drawn. */
	void setScale(int[] dataIndices, double scale);

	/** Sends changed settings (e.g. a scale) to the renderer. */
	void update();

	/** The dimension of the elements the data was made for. */
	int getEntityDim();

	/** Attaches a named text to the data for the renderer (e.g. the feature tag). */
	void setAttribute(String name, String value);
}
