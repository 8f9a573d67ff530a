package com.zentaria.nativeutil.data;

/**
 * What each part of plot data stands for.
 */
public class RenderPostDataInfo {

	public enum InfoType {
		AUXILIARY, BASE_00, BASE_01, BASE_02, BASE_10, BASE_11, BASE_12, BASE_20, BASE_21, BASE_22,
		COLOR, COLOR_INDEX, DEFAULT, DEFORM_X, DEFORM_Y, DEFORM_Z, DERIVATIVE_X, DERIVATIVE_Y, DERIVATIVE_Z, DIRECTION_X,
		DIRECTION_Y, DIRECTION_Z, EXPRESSION_COUNT, GRAPH, HEIGHT, ISO_EXPRESSION, LINE, MESH, PARTICIPATION, RADIUS,
		ROTATION_X, ROTATION_Y, ROTATION_Z, SCALE_INDEX, SIZE, SLICE, STANDARD, SURFACE, X, Y,
		Z, a, g
	}

	/** The data index of each part. */
	private final java.util.EnumMap<InfoType, Integer> indices = new java.util.EnumMap<InfoType, Integer>(InfoType.class);

	public RenderPostDataInfo(InfoType type, int index) {
		indices.put(type, index);
	}

	/** Sets the data index of a part. */
	public void put(InfoType type, int index) {
		indices.put(type, index);
	}

	public void add(InfoType type, int index) {
		put(type, index);
	}

	public void setIndex(InfoType type, int index) {
		put(type, index);
	}

	public void setDataIndex(InfoType type, int index) {
		put(type, index);
	}

	public void addComponent(InfoType type, int index) {
		put(type, index);
	}

	public void addLevel(InfoType type, int index) {
		put(type, index);
	}

	/** The parts that have a data index, in the order of getIndices. */
	public InfoType[] getTypes() {
		return indices.keySet().toArray(new InfoType[0]);
	}

	/** The data index of each part, in the order of getTypes. */
	public int[] getIndices() {
		int[] result = new int[indices.size()];
		int i = 0;
		for (Integer index : indices.values())
			result[i++] = index;
		return result;
	}

	/** The data index of a part, or -1 when the part is not there. */
	public int getValue(InfoType type) {
		Integer index = indices.get(type);
		return index == null ? -1 : index;
	}
}
