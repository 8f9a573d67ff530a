package com.zentaria.util.classes;

/**
 * The numbers of auxiliary entities of a geometry, per dimension.
 */
public class AuxEntityCount {

	private final int[] counts;

	public AuxEntityCount(int[] counts) {
		this.counts = counts.clone();
	}

	public int get(int dim) {
		return counts[dim];
	}
}
