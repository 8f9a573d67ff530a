// Stand-in for the mesher's mesh statistics (element counts, qualities, volumes).
// The kernel is not part of this build: this lets the calling code run and computes nothing. The
// statistics are those of the mesh's elements on the selected entities: the stand-in's meshes have
// a vertex element ("vtx") at each point (quality 1, volume 0, growth rate 1) and no elements of a
// higher dimension, so "all" (the elements of the space dimension) counts none, and each value over
// none is 0. Made from the element types alone (a client's), it keeps what it is given.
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

	/** The mesh whose statistics these are, and the selected entities of each dimension. */
	private Mesh mesh;
	private int[][] selection = new int[0][];
	/** What a client's statistics were given, by element type. */
	private final java.util.Map<String, Double[]> statistics = new java.util.HashMap<String, Double[]>();
	private final java.util.Map<String, Integer> numElem = new java.util.HashMap<String, Integer>();

	public MeshStatUtil(Geom geom, MeshProvider meshProvider, int[][] intss, int[] ints, int[][] intss2, String s) {
		this(meshProvider.getMesh(), intss);
	}

	public MeshStatUtil(String[] strs, int[][] intss) {
		this.types = this.allTypes = strs;
		this.selection = intss;
	}

	public MeshStatUtil(Mesh mesh, int[][] intss) {
		this.mesh = mesh;
		this.selection = intss;
		this.types = this.allTypes = mesh != null ? mesh.getElementTypes() : new String[0];
		this.numVertex = mesh != null ? mesh.getNumVertex() : 0;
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

	/**
	 * The number of elements of the type on the selected entities: a vertex element on each selected point of the
	 * mesh; "all" counts those of the space dimension, none. Without a mesh, the number given (null where none is).
	 */
	public Integer getNumElem(String s) {
		if (mesh == null)
			return numElem.get(s);
		if (!"vtx".equals(s) || selection.length == 0)
			return 0;
		int points = mesh.getNumVertex();
		return (int) java.util.Arrays.stream(selection[0]).filter(p -> p >= 1 && p <= points).count();
	}

	public int getNumVertex() {
		return numVertex;
	}

	/** The number of the type's elements in each of the i quality bins: a vertex element's quality 1 is in the last. */
	public int[] getQualityDistr(String s, int i) {
		int[] bins = new int[i];
		if (i > 0)
			bins[i - 1] = getNumElem(s);
		return bins;
	}

	/**
	 * The statistics of the type's elements, in the slots of {@link Statistics}: the least and mean quality, the least
	 * and greatest volume, the volume and the growth rates, each 0 over no elements; whether there are none (EMPTY 1)
	 * and whether the selected entities of the space dimension all have elements (COMPLETE 1: none is selected).
	 * Without a mesh, the statistics given (null where none are).
	 */
	public Double[] getStatistics(String s, boolean b) {
		if (mesh == null)
			return statistics.get(s);
		double n = getNumElem(s), some = n > 0 ? 1 : 0;
		int sdim = selection.length - 1;
		boolean complete = sdim < 1 || selection[sdim].length == 0;
		return new Double[] { some, some, 0.0, 0.0, 0.0, b ? some : 0, b ? some : 0, 1 - some, complete ? 1.0 : 0.0 };
	}

	public Double[] getStatistics(String s) {
		return getStatistics(s, false);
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
		numElem.put(s, integer);
	}

	public void setQualityDistr(String s, int i, int[] ints) {
	}

	public void setStatistics(String s, Double[] doubles) {
		statistics.put(s, doubles);
	}

	/** Gives the mesh when the statistics are made. */
	public abstract static class MeshProvider {
		public abstract Mesh getMesh();
	}

	public enum Statistics {
		MIN_QUALITY, MEAN_QUALITY, MIN_VOLUME, MAX_VOLUME, VOLUME, MAX_GROWTH_RATE, MEAN_GROWTH_RATE, EMPTY, COMPLETE;

		public int index() {
			return ordinal();
		}
	}
}
