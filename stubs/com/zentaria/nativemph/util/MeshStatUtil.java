// Stand-in for the mesher's mesh statistics (element counts, qualities, volumes).
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.util;

import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.mesh.Mesh;

public class MeshStatUtil {
	private String[] allTypeNames;
	private String[] allTypes;
	private boolean complete;
	private boolean empty;
	private int numVertex;
	private String[] typeDescriptions;
	private String[] types;

	public MeshStatUtil(Geom geom, MeshProvider meshProvider, int[][] intss, int[] ints, int[][] intss2, String s) {
	}

	public MeshStatUtil(String[] strs, int[][] intss) {
	}

	public MeshStatUtil(Mesh mesh, int[][] intss) {
	}

	public String[] getAllTypeNames() {
		return allTypeNames;
	}

	public String[] getAllTypes() {
		return allTypes;
	}

	public int getElementDim(String s) {
		return 0;
	}

	public int[] getGeomEntities(String s) {
		return new int[0];
	}

	public int getMaxDim(String s) {
		return 0;
	}

	public int getMaxDimension(String s) {
		return 0;
	}

	public int getNumElem(String s) {
		return 0;
	}

	public int getNumVertex() {
		return numVertex;
	}

	public int[] getQualityDistr(String s, int i) {
		return new int[0];
	}

	public Double[] getStatistics(String s, boolean b) {
		return new Double[0];
	}

	public Double[] getStatistics(String s) {
		return new Double[0];
	}

	public String[] getTypeDescriptions() {
		return typeDescriptions;
	}

	public String[] getTypes() {
		return types;
	}

	public boolean isComplete() {
		return complete;
	}

	public boolean isEmpty() {
		return empty;
	}

	public void setNumElem(String s, Integer integer) {
	}

	public void setQualityDistr(String s, int i, int[] ints) {
	}

	public void setStatistics(String s, Double[] doubles) {
	}

	public static class MeshProvider {
	}

	public enum Statistics {
		MIN_QUALITY, MEAN_QUALITY, MIN_VOLUME, MAX_VOLUME, VOLUME, MAX_GROWTH_RATE, MEAN_GROWTH_RATE, EMPTY, COMPLETE;

		public int index() {
			return ordinal();
		}
	}
}
