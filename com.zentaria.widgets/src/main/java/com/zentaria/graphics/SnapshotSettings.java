package com.zentaria.graphics;

/**
 * The size of an image of a graphics view and what it shows besides the plot: the grid, the
 * legends, the title and the axis orientation triad.
 */
public class SnapshotSettings {

	private final int width;
	private final int height;
	private boolean grid;
	private boolean legend = true;
	private boolean title = true;
	private boolean triad = true;

	public SnapshotSettings(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean isGrid() {
		return grid;
	}

	public void setGrid(boolean grid) {
		this.grid = grid;
	}

	public boolean isLegend() {
		return legend;
	}

	public void setLegend(boolean legend) {
		this.legend = legend;
	}

	public boolean isTitle() {
		return title;
	}

	public void setTitle(boolean title) {
		this.title = title;
	}

	public boolean isTriad() {
		return triad;
	}

	public void setTriad(boolean triad) {
		this.triad = triad;
	}
}
