package com.zentaria.model;

/**
 * A PropFeature that exposes the data of a reduced model. Sizes and nonzero counts are returned as
 * ints for a given complexity type. Sparse matrices are read through separate row, column, value
 * and imaginary value arrays, and vectors through real and imaginary double arrays. A
 * SolverSequence is returned for a given solution type. The deprecated methods list or rename
 * controls, parameters, outputs, vectors and matrices, and read descriptions and values by name.
 */
public interface ReducedModel extends PropFeature
{
    /**
     * getM, getN and getNnz each take a complexity type string and return an int count.
     */
    int getM(String cplxType);
    int getN(String cplxType);
    int getNnz(String cplxType);

    /**
     * The sparse matrix getters take a matrix name string; the row and column arrays are ints, and
     * the real and imaginary values are doubles.
     */
    int[] getSparseMatrixRow(String mat);
    int[] getSparseMatrixCol(String mat);
    double[] getSparseMatrixVal(String mat);
    double[] getSparseMatrixValImag(String mat);

    double[] getVector(String vec);
    double[] getVectorImag(String vec);

    SolverSequence getSolverSequence(String solType);

    /**
     * Takes the same complexity type string as the size getters and returns a boolean.
     */
    boolean isReal(String cplxType);

    // Deprecated

    @Deprecated
    void setControl(String oldControlID, String newControlID);

    @Deprecated
    void renameControl(String oldControlID, String newControlID);

    @Deprecated
    String[] getControls();

    @Deprecated
    void setParameter(String oldParam, String newParam);

    @Deprecated
    String[] getParameters();

    @Deprecated
    void renameOutput(String oldOutID, String newOutID);

    @Deprecated
    String[] getDescriptions(String[] names);

    @Deprecated
    String[] getVectors();

    @Deprecated
    String[] getValues(String[] names);

    @Deprecated
    String[] getOutputs();

    @Deprecated
    String[] getMatrices();
}
