/*
 * Describes how a solution is laid out in parameter levels: parameter names, per-level loop data
 * and lists of parameter values, plus a separate set of outer names. Level-indexed queries return
 * the names, descriptions, solution numbers and real or imaginary values for one level. Mapping
 * methods translate between solution numbers and level indices.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EList;

public interface SolutionInfo extends ModelEntity {
    java.lang.String[] getPNames();
    void setPNames(java.lang.String[] value);
    int[] getLooplevel();
    void setLooplevel(int[] value);
    EList<double[]> getPLists();
    int getMaxLevels();
    void setMaxLevels(int value);
    public boolean isNativeFull();
    public void setNativeFull(boolean value);
    public java.lang.String[] getPNamesOuter();
    public void setPNamesOuter(java.lang.String[] value);
    public void updateInfo();
    /**
     * Each add method pairs a tag with an array of doubles, and the Outer variants take the same
     * arguments as the inner ones.
     */
    public void add(java.lang.String tag, double[] value);
    public void addToLoop(java.lang.String tag, double[] value);
    public void addOuter(java.lang.String tag, double[] value);
    public void addOuterToLoop(java.lang.String tag, double[] value);
    public boolean isOuterFilled();
    public void clear();
    public void add(com.zentaria.model.internal.SolutionInfo info);
    int getLevels();
    java.lang.String[] getLevelNames();
    java.lang.String[] getSplitLevelNames();
    java.lang.String[] getSplitLevelDescriptions();
    java.lang.String[] getFullSplitLevelNames(java.lang.String p);
    java.lang.String[] getFullSplitLevelDescriptions(java.lang.String p);
    java.lang.String getName(int level);
    java.lang.String[] getSplitName(int level);
    java.lang.String getLevelDescription(int level, boolean withOuter);
    java.lang.String[] getSolDescriptions(int level, boolean withOuter);
    int[] getIndicies(int level);
    int[] getSolnum(int level);
    int[] getOuterSolnum();
    com.zentaria.model.internal.SOL_ANALYSIS_TYPES getAnalysisType();
    boolean canInterp();
    double[][] getValsReal(int level);
    double[][] getValsImag(int level);
    /**
     * mapToSolnum takes and returns two-dimensional int arrays, while mapToLevel starts from a
     * flat solution array with defaultSols as a second argument.
     */
    int[][] mapToSolnum(int[][] sols);
    int[][] mapToLevel(int[] sols, int[] defaultSols);
    /**
     * The two overloads look up a level by an int or by a double value, and both return an int
     * array.
     */
    int[] getISol(int level, int value);
    int[] getISol(int level, double value);
    public int getMaxInner(int[] indices);
    com.zentaria.model.internal.SavePoint getSavePoint(int level);
    com.zentaria.model.internal.SavePoint getSavePoint();
    int[][] mapOldSolnum(int[] oldSolnum, int[] newSolnum);
    int[][] getDefaultSolnum();
}
