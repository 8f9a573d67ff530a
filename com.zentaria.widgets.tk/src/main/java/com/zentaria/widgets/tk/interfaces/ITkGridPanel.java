/*
 * A container with a grid layout. It sets the grid's size, the spacing and gaps between cells,
 * insets and margins, and whether columns or cells share one size. It also sets whether the panel
 * grows, expands, scrolls or is transparent.
 */
package com.zentaria.widgets.tk.interfaces;


/**
 * A container with a grid layout.
 */
public interface ITkGridPanel extends ITkAbstractGridPanel {
	void setExpandable(boolean expandable);
	void setGrowFlags(boolean horizontal, boolean vertical);
	void setTransparent(boolean transparent);
	void setMakeColumnsEqualWidth(boolean makeColumnsEqualWidth);
	/**
	 * Both setColumns and setGridSize take the row count before the column count.
	 */
	void setColumns(int maxRows, int maxColumns);
	void setMargins(int top, int right, int bottom, int left);
	void setSpacing(int horizontalSpacing, int verticalSpacing);
	void setGridSize(int rows2, int columns2);
	void setGap(int hgap, int vgap);
	void setUniformSizes(boolean uniformSizes);
	void setInsets(int top, int right, int bottom, int left);
	void setGaps(int horizontalGap, int verticalGap);
	void setHomogeneous(boolean homogeneous);
	void setUniformCells(boolean uniformCells);
	void setScrollEnabled(boolean horizontalScroll, boolean verticalScroll);
}
