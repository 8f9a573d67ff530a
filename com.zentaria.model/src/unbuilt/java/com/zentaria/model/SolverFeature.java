/*
 * Solver feature that nests child features and problem features, reports error, warning and
 * problem flags, and hands out named matrices and vectors as plain arrays. A named sparse matrix
 * is read through three parallel getters for values, column indices and row indices, with separate
 * getters for imaginary values. getM, getN, getNnz and isReal are keyed by the same name strings
 * as the array getters, so a caller can query sizes before fetching. Mesh details come back as
 * XmeshInfo objects.
 */
package com.zentaria.model;

public abstract interface SolverFeature extends PropFeature
{
  public abstract SolverFeatureList feature();

  public abstract SolverFeature feature(String tag);

  public abstract boolean hasError();

  public abstract boolean hasProblem();

  public abstract boolean hasWarning();

  public abstract SolverProblemFeatureList problem();

  public abstract SolverProblemFeature problem(String tag);

  public abstract boolean isReal(String name);

  public abstract int getM(String name);

  public abstract int getN(String name);

  public abstract int getNnz(String name);

  public abstract double[] getSparseMatrixVal(String name);

  public abstract int[] getSparseMatrixCol(String name);

  public abstract int[] getSparseMatrixRow(String name);

  public abstract double[] getVector(String name);

  public abstract double[] getSparseMatrixValImag(String name);

  public abstract double[] getVectorImag(String name);

  /**
   * Block overloads add an offset and a length to the same name-keyed getters, so a caller can
   * fetch a large array in slices instead of copying it whole.
   */
  public abstract double[] getSparseMatrixValBlock(String name, int offset, int length);

  public abstract int[] getSparseMatrixColBlock(String name, int offset, int length);

  public abstract int[] getSparseMatrixRowBlock(String name, int offset, int length);

  public abstract double[] getVectorBlock(String name, int offset, int length);

  public abstract double[] getSparseMatrixValImagBlock(String name, int offset, int length);

  public abstract double[] getVectorImagBlock(String name, int offset, int length);

  /**
   * xmeshInfo has an overload with no argument and one keyed by tag, and clearXmesh returns a
   * SolverFeature, so calls can be chained.
   */
  public abstract XmeshInfo xmeshInfo();

  public abstract XmeshInfo xmeshInfo(String tag);

  public abstract SolverFeature clearXmesh();
}
