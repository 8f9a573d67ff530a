/*
 * Declares a solver feature that carries a status, a link to an XMeshNative, child features and
 * problem features, each of which can be looked up by tag. Most of its methods read system data by
 * a type string: dimensions, the nonzero count, a sparse matrix split into value, column and row
 * arrays, and vectors, each in a real and an imaginary form. The Block variants take the same type
 * string plus counts of block rows and block columns.
 */
package com.zentaria.model.internal;

public interface SolverFeature extends PropFeature {
    com.zentaria.model.internal.FEATURE_STATUS getStatus();
    void setStatus(com.zentaria.model.internal.FEATURE_STATUS newStatus);
    com.zentaria.model.internal.XMeshNative getXmeshNative();
    void setXmeshNative(com.zentaria.model.internal.XMeshNative newXmeshNative);
    com.zentaria.model.internal.SolverFeatureList feature();
    com.zentaria.model.internal.SolverFeature feature(java.lang.String tag);
    public boolean hasError();
    public boolean hasProblem();
    public boolean hasWarning();
    public boolean isBuilt();
    public com.zentaria.model.internal.SolverProblemFeatureList problem();
    public com.zentaria.model.internal.SolverProblemFeature problem(java.lang.String tag);
    public void resetProblems();
    public void clearSolution();
    public boolean isReal(java.lang.String type);
    /**
     * getM, getN and getNnz use the same type string as the matrix and vector getters that follow
     * them.
     */
    public int getM(java.lang.String type);
    public int getN(java.lang.String type);
    public int getNnz(java.lang.String type);
    public double[] getSparseMatrixVal(java.lang.String type);
    public int[] getSparseMatrixCol(java.lang.String type);
    public int[] getSparseMatrixRow(java.lang.String type);
    public double[] getVector(java.lang.String type);
    public double[] getSparseMatrixValImag(java.lang.String type);
    public double[] getVectorImag(java.lang.String type);
    /**
     * The Block getters mirror the plain ones one for one and add nBlockRows and nBlockColumns
     * after the type string.
     */
    public double[] getSparseMatrixValBlock(java.lang.String type, int nBlockRows, int nBlockColumns);
    public int[] getSparseMatrixColBlock(java.lang.String type, int nBlockRows, int nBlockColumns);
    public int[] getSparseMatrixRowBlock(java.lang.String type, int nBlockRows, int nBlockColumns);
    public double[] getVectorBlock(java.lang.String type, int nBlockRows, int nBlockColumns);
    public double[] getSparseMatrixValImagBlock(java.lang.String type, int nBlockRows, int nBlockColumns);
    public double[] getVectorImagBlock(java.lang.String type, int nBlockRows, int nBlockColumns);
    public com.zentaria.model.internal.XmeshInfo xmeshInfo();
    public com.zentaria.model.internal.XmeshInfo xmeshInfo(java.lang.String space);
    /**
     * clearXmesh returns the feature itself, while clearSolution returns nothing.
     */
    public com.zentaria.model.internal.SolverFeature clearXmesh();
    public void meshextend(java.lang.String tag);
}
