/*
 * Exposes solution information through the public SolutionInfo interface by forwarding every call
 * unchanged to a wrapped internal object of the same name from the dbimodel package. No method
 * here transforms arguments or results: solution numbers, levels, tolerances and arrays pass
 * straight through and come back as the internal object returns them, so every range rule,
 * validation and null handling lives there. The wrapped object is fixed at construction and shared
 * with the ModelEntityImplInternal base, which receives the same reference.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.SolutionInfo;

public class SolutionInfoImplInternal extends ModelEntityImplInternal implements SolutionInfo {

	/**
	 * Same object handed to the base constructor, kept here under its specific type so the
	 * solution queries below can call it without a cast; it is never reassigned after
	 * construction.
	 */
	private com.zentaria.model.dbimodel.SolutionInfo internal;
	
	/**
	 * The argument goes to the base first and is then stored, so both layers share one internal
	 * object.
	 */
	protected SolutionInfoImplInternal(com.zentaria.model.dbimodel.SolutionInfo internalObject) {
		super(internalObject);
		this.internal = internalObject;
	}

	/**
	 * Java picks between the two getISol overloads by static argument types: getISol(1, 2) with
	 * two int literals selects the int[] form below, so pass a double such as 2.0 to reach this
	 * one.
	 */
	public int getISol(int solnum, double tolerance) {
		return internal.getISol(solnum, tolerance);
	}

	public int[] getISol(int ilvl, int jlvl) {
		return internal.getISol(ilvl, jlvl);
	}

	public int[] getIndices(int level, int[] solnums) {
		return internal.getIndices(level, solnums);
	}

	public String getLevelDescription(int level) {
		return internal.getLevelDescription(level);
	}

	public String[] getLevelNames() {
		return internal.getLevelNames();
	}

	public int getLevels() {
		return internal.getLevels();
	}

	public int getMaxInner(int[] solnums) {
		return internal.getMaxInner(solnums);
	}

	public int getMaxLevels() {
		return internal.getMaxLevels();
	}

	public String getName(int level) {
		return internal.getName(level);
	}

	public int[] getOuterSolnum() {
		return internal.getOuterSolnum();
	}

	public String[] getPNamesOuter() {
		return internal.getPNamesOuter();
	}

	public String[] getPUnitsOuter() {
		return internal.getPUnitsOuter();
	}

	public String getSol(int solnum) {
		return internal.getSol(solnum);
	}

	public String[] getSolDescriptions(int i, int[] jlist, boolean comp, boolean extended) {
		return internal.getSolDescriptions(i, jlist, comp, extended);
	}

	public int[] getSolnum(int level, boolean unique) {
		return internal.getSolnum(level, unique);
	}

	public String getSolverSequence(int solnum) {
		return internal.getSolverSequence(solnum);
	}

	public String[] getSplitLevelDescriptions() {
		return internal.getSplitLevelDescriptions();
	}

	public String[] getSplitLevelNames() {
		return internal.getSplitLevelNames();
	}

	public String[] getSplitLevelUnits() {
		return internal.getSplitLevelUnits();
	}

	public String[] getSplitName(int solnum) {
		return internal.getSplitName(solnum);
	}

	public String[] getSplitUnit(int solnum) {
		return internal.getSplitUnit(solnum);
	}

	public String getUnit(String name) {
		return internal.getUnit(name);
	}

	public boolean isStructured() {
		return internal.isStructured();
	}

	public boolean isValid(boolean check) {
		return internal.isValid(check);
	}

	public int[][] mapToLevel(int[] solnum, int[] ilvl, boolean jlvl) {
		return internal.mapToLevel(solnum, ilvl, jlvl);
	}

	public int[][] mapToLevel(int[] solnum, int[] level, boolean splitten, boolean fill) {
		return internal.mapToLevel(solnum, level, splitten, fill);
	}

	public int[][] mapToSolnum(int[][] level, boolean uniqueSorted) {
		return internal.mapToSolnum(level, uniqueSorted);
	}

	/**
	 * Forwards to the internal no-argument isValid; no default is supplied for isValid(boolean)
	 * here, so the two may answer differently.
	 */
	public boolean isValid() {
		return internal.isValid();
	}

	/**
	 * Deprecated counterpart of getIndices with the same parameters; it forwards to the internal
	 * method of its own name, not through getIndices above.
	 */
	@Deprecated
	public int[] getIndicies(int level, int[] solnums) {
		return internal.getIndicies(level, solnums);
	}

	public String[][] getPNames(int[][] i) {
		return internal.getPNames(i);
	}

	public double[][] getPvals(int[][] i) {
		return internal.getPvals(i);
	}

	public double[][] getPvalsImag(int[][] i) {
		return internal.getPvalsImag(i);
	}

	public int[][] getSolnums(String[] sols) {
		return internal.getSolnums(sols);
	}

	public String[][] getUnits(int[][] i) {
		return internal.getUnits(i);
	}

	public double[][] getVals(int i, int[] j) {
		return internal.getVals(i, j);
	}

	public double[][] getValsImag(int i, int[] j) {
		return internal.getValsImag(i, j);
	}

	public double[] getUniquePvals(String name, int[][] i) {
		return internal.getUniquePvals(name, i);
	}

	public double[] getUniquePvalsImag(String name, int[][] i) {
		return internal.getUniquePvalsImag(name, i);
	}
}
