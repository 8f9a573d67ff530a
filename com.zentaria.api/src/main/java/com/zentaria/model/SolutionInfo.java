/*
 * Gives read access to a solution's structure: its level count, the names, descriptions and units
 * of each level, parameter values as separate real and imaginary arrays, and mappings between
 * solution numbers and level indices. Most value queries take an int[][] solution index array and
 * return a two-dimensional result. A caller therefore first obtains such an array, for example
 * from mapToLevel, mapToSolnum or getSolnums, and then passes it to getPvals, getPNames or
 * getUnits. isValid has a no-argument form and a form that takes a logging flag.
 */
package com.zentaria.model;

/**
 * SolutionInfo
 */
public interface SolutionInfo extends ModelEntity {
    public boolean isStructured();
    public int     getLevels();
    public String  getSol(int solnumber);
    public String  getLevelDescription(int level);
    public String[] getLevelNames();
    public double[][]   getPvals(int[][] iSol);
    public double[][]   getPvalsImag(int[][] iSol);
    public String[][] getPNames(int[][] iSol);
    public String[] getPNamesOuter();
    public double[] getUniquePvals(String name, int[][] iSol);
    public double[] getUniquePvalsImag(String name, int[][] iSol);
    public String[] getPUnitsOuter();
    public String getUnit(String name);
    public String[][] getUnits(int[][] iSol);

    public int[][] mapToSolnum(int[][] isol, boolean ignInner);
    public int[][] mapToLevel(int[] solNumbers, int[] levels, boolean outer);
    public int[][] mapToLevel(int[] solnumbers, int[] levels, boolean outer, boolean ignoreInner);
    public int[] getSolnum(int level, boolean ignInner);
    public int[][] getSolnums(String[] names); 
    public int[] getIndices(int level, int[] indices);
    /**
     * Deprecated, with the same parameter list and return type as getIndices.
     */
    @Deprecated
    public int[] getIndicies(int level, int[] indices); 
    public int getMaxInner(int[] indout);
    public String[] getSolDescriptions(int qualifiers, int[] indout, boolean showlevels, boolean showvalues);
    public double[][] getVals(int l, int[] indout);
    public double[][] getValsImag(int l, int[] indout);
    public String[] getSplitLevelDescriptions();
    public String[] getSplitLevelNames();
    public String[] getSplitLevelUnits();
    public String[] getSplitName(int l);
    public String[] getSplitUnit(int l);
    public int getMaxLevels();
    public int getISol(int level, double value);
    public int[] getISol(int level, int indout); 
    public String getName(int level); 
    public String getSolverSequence(int isol); 
    public int[] getOuterSolnum(); 
    public boolean isValid(); 
    public boolean isValid(boolean logInvalid);
}
