/*
 * Defines a solver feature: status queries for errors, warnings, information and problems, nested
 * feature and problem lists addressed by tag, and named sparse matrices and vectors held as
 * separate real and imaginary arrays. A named matrix or vector is created with createSparseMatrix
 * or createVector. Its sizes and real flag are read through getM, getN, getNnz and isReal, and its
 * data is read whole or in blocks given by an index and a size. Mesh information comes back as
 * XmeshInfo objects, either unnamed or for a given name.
 */
package com.zentaria.model;

/**
 * SolverFeature
 */
public interface SolverFeature extends PropFeature {

    public boolean hasError();
    public boolean hasInformation();
    public boolean hasProblem();
    public boolean hasProblemOrInformation();
    public boolean hasWarning();
    
    public SolverProblemFeatureList problem();
    
    public SolverProblemFeature problem(String tag);
    
    public SolverFeatureList feature();
    
    public SolverFeature feature(String tag);
    public SolverFeature create(String tag, String propGroup);

    public LocalSelection selection(String tag);
    
    /**
     * Takes a name, a row count m, a column count n, a nonzero count nnz and a real flag; every
     * matrix and vector getter and setter below also takes a String name as its first parameter.
     */
    public void createSparseMatrix(String name,  int m, int n, int nnz, boolean isReal );
    
    public void createVector(String name,  int m, boolean isReal);
    
    public double[] getSparseMatrixVal(String name);
    public double[] getSparseMatrixValImag(String name);
    
    public int[] getSparseMatrixCol(String name);
    
    public int[] getSparseMatrixRow(String name);

    public int getNnz(String name);
    
    public int getM(String name);
    
    public int getN(String name);

    public boolean isReal(String name);
    
    public double[] getVector(String name);
    public double[] getVectorImag(String name);
    public double[] getVectorBlock(String name, int index, int size);
    public double[] getVectorImagBlock(String name, int index, int size);
    
    
    /**
     * Block forms take a start index and a size, as the vector block getters above do, and return
     * values, column indices and row indices as separate arrays.
     */
    public double[] getSparseMatrixValBlock(String name, int index, int size);
    public double[] getSparseMatrixValImagBlock(String name, int index, int size);
    public int[] getSparseMatrixColBlock(String name, int index, int size);
    public int[] getSparseMatrixRowBlock(String name, int index, int size);
    
    public void setVector(String name,  double[] data );
    public void setVectorImag(String name,  double[] data );
    public void setVectorBlock(String name,  double[] data, int index);
    public void setVectorImagBlock(String name,  double[] data, int index);
   
    /**
     * Takes index arrays i and j and a value array v; imaginary values go through the separate
     * addSparseMatrixValImag call.
     */
    public void addSparseMatrixVal(String name, int[] i, int[] j, double[] v );
    public void addSparseMatrixValImag(String name, int[] i, int[] j, double[] v );
    
    public SolverFeature clearXmesh();

    public void updateVariables();
    
    public XmeshInfo xmeshInfo();
    public XmeshInfo xmeshInfo( String name);
    
    public void enableContinue();

    /** Written by the history's Java export, as the model records the calls. */
    void clearSolution();
    void clearSolutionData();
    void meshextend(String meshCase);
    XmeshInfo xmeshInfoNoInternalDofs();
}
