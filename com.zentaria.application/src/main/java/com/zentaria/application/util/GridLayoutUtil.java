package com.zentaria.application.util;

import com.zentaria.model.dbimodel.PropFeature;

/** The grid of a form or panel: its objects' cells (row, column and their spans). */
public final class GridLayoutUtil {

	private GridLayoutUtil() {
	}

	public static int getRow(PropFeature obj) {
		return obj.hasProperty("row") ? obj.getInt("row") : 0;
	}

	private static int getColumn(PropFeature obj) {
		return obj.hasProperty("column") ? obj.getInt("column") : 0;
	}

	private static int span(PropFeature obj, String name) {
		return obj.hasProperty(name) ? Math.max(1, obj.getInt(name)) : 1;
	}

	/** The columns and rows that the form's objects take. */
	public static int[] getGridSize(PropFeature form) {
		int columns = 0;
		int rows = 0;
		for (PropFeature obj : form.getFeature()) {
			if (obj.hasProperty("row")) {
				columns = Math.max(columns, getColumn(obj) + span(obj, "colSpan"));
				rows = Math.max(rows, getRow(obj) + span(obj, "rowSpan"));
			}
		}
		return new int[] { columns, rows };
	}

	/** The cells of the grid (by row, then column) that an object takes. */
	public static boolean[][] getOccupiedCells(PropFeature form) {
		int[] size = getGridSize(form);
		boolean[][] cells = new boolean[size[1]][size[0]];
		for (PropFeature obj : form.getFeature()) {
			if (obj.hasProperty("row")) {
				for (int r = getRow(obj); r < getRow(obj) + span(obj, "rowSpan"); r++) {
					for (int c = getColumn(obj); c < getColumn(obj) + span(obj, "colSpan"); c++) {
						cells[r][c] = true;
					}
				}
			}
		}
		return cells;
	}

	public static boolean isSingleColumnLayout(PropFeature form) {
		return getGridSize(form)[0] <= 1;
	}

	/** True when the node is laid out with a group of others (its "layoutGroup" names one). */
	public static boolean hasLayoutGroup(PropFeature gridDefinition) {
		return gridDefinition.hasProperty("layoutGroup") && !"none".equals(gridDefinition.getString("layoutGroup"));
	}

	/** A layout group that is gone leaves the node without one. */
	public static void updateLayoutGroup(PropFeature gridDefinition) {
		if (hasLayoutGroup(gridDefinition) && gridDefinition.getPropertyReference("layoutGroup") == null) {
			gridDefinition.set("layoutGroup", "none");
		}
	}
}
