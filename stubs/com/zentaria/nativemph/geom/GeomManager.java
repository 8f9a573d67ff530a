// Stand-in for the geometry kernel's manager of geometry entity associations.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.geom;

import com.zentaria.nativeutil.FlSerializable;

/**
 * Stores the busy flag and version it is given, and returns a key id of 0, as nothing sets it.
 * Each compute, map, match and select method, and getNEntities, returns an empty array. The other
 * void methods do nothing.
 */
public class GeomManager implements FlSerializable {
	private boolean busy;
	private long keyId;
	private int version;

	public GeomManager(GeomManager geomManager) {
	}

	public GeomManager() {
	}

	public void addAssocIDs(int[][] intss) {
	}

	public void addGeom(int[] ints, Geom geom) {
	}

	public void applyQueuedOperations(int[][] intss, int[] ints) {
	}

	public int[][] computeAssocMaps(int[] ints, int[] ints2, Geom geom, Geom geom2) {
		return new int[0][];
	}

	public int[][] computeFinalizedEntities(int[][] intss, int[][] intss2, int i, int[][] intss3) {
		return new int[0][];
	}

	public long getKeyId() {
		return keyId;
	}

	public int[] getNEntities(int[] ints) {
		return new int[0];
	}

	public void initGeometry(Geom[] geoms, int[][] intss, int[][] intss2, int i) {
	}

	public int[][] mapEntities(int[][] intss, int[][] intss2, int i, int i2, int[][] intss3, int[][] intss4, int i3) {
		return new int[0][];
	}

	public int[][] mapEntities(int[] ints, int[] ints2, Geom geom, Geom geom2) {
		return new int[0][];
	}

	public int[][] mapEntities(int[][] intss, int[][] intss2, int i, int[][] intss3) {
		return new int[0][];
	}

	public int[][] mapEntityIds(int[] ints, int[] ints2, Object o, Object o2) {
		return new int[0][];
	}

	public int[] mapObjects(int[][] intss, int[][] intss2, int[][] intss3, boolean b) {
		return new int[0];
	}

	public int[][][] mapObjectsToEntities(int[][] intss, int i, int[][] intss2, int[][] intss3) {
		return new int[0][][];
	}

	public int[] matchAssocIds(int[][] intss, int[][] intss2, int[] ints) {
		return new int[0];
	}

	public int[] matchObjects(int[][] intss, int[][] intss2) {
		return new int[0];
	}

	public void printAssocGraph() {
	}

	public void registerAssocIds(int[][] intss) {
	}

	public int[][] selectEntities(int[][] intss, int[][] intss2, int i, int i2, int[][] intss3, int[][] intss4, int i3) {
		return new int[0][];
	}

	public int[] selectObjects(int[][] intss, int[][] intss2, int[][] intss3, boolean b) {
		return new int[0];
	}

	public void setAdjInfo(int[] ints, Geom geom) {
	}

	public void setBusy(boolean b) {
		this.busy = b;
	}

	public void setVersion(int i) {
		this.version = i;
	}

	public void updateAssociations(int[][] intss, int[] ints) {
	}
}
