package com.zentaria.nativeutil.data;

import com.zentaria.nativejni.FlNativeObject;

/**
 * Post-processing data of one plot, held by the native layer: groups of render elements, each
 * with vertices, elements and data of the kinds given by its info types.
 */
public interface RenderPostData {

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
}
