package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * This is the solver feature interface. Solver features have functions for reporting
 * errors, warnings and problems.
 */
@TypeDoc("Solver feature")
public interface SolverFeature extends IFeatureListCreate<SolverFeature>, PropFeature {

    /**
     * Status of this feature, as set by setStatus.
     */
    FEATURE_STATUS getStatus();

    void setStatus(FEATURE_STATUS status);

    /**
     * The XMesh set by setXmeshNative.
     */
    XMeshNative getXmeshNative();

    /**
     * Sets the XMesh to be used by the feature
     *
     * @param xmesh the XMesh to be used
     */
    void setXmeshNative(XMeshNative xmesh);

    /**
     * Returns a list of solver features belonging to this owner.
     *
     * @return a solver feature list
     */
    @MethodDoc(doc = "Returns all solver features", ret = "List of solver features", type = MethodType.ACCESS)
    SolverFeatureList<? extends PropFeature> feature();

    /**
     * Returns the solver feature with the given tag belonging to this owner.
     *
     * @param tag feature tag
     * @return the feature
     */
    @MethodDoc(doc = "Returns solver feature", ret = "Solver feature", type = MethodType.ACCESS)
    SolverFeature feature(@ParamDoc(name = "tag", doc = "Solver feature tag") String tag);

    /**
     * Returns <code>true</code> if this feature has an error.
     *
     * @return true if there is an error, otherwise false
     */
    @MethodDoc(doc = "Check for error in solver feature", ret = "<code>true</code> if error", type = MethodType.READ)
    boolean hasError();

    /**
     * Returns <code>true</code> if this feature has a problem.
     *
     * @return true if there is a problem, otherwise false
     */
    @MethodDoc(doc = "Check for problem in solver feature", ret = "<code>true</code> if problem", type = MethodType.READ)
    boolean hasProblem();

    /**
     * Separate from hasProblem. It checks whether a problem feature exists, not only whether this
     * feature reports a problem.
     */
    boolean hasProblemFeature();

    /**
     * Returns <code>true</code> if this feature has a warning.
     *
     * @return true if there is a warning, otherwise false
     */
    @MethodDoc(doc = "Check for warnings in solver feature", ret = "<code>true</code> if warning", type = MethodType.READ)
    boolean hasWarning();

    /**
     * Returns <code>true</code> if this feature is built.
     *
     * @return true if built, otherwise false
     */
    boolean isBuilt();

    /**
     * Returns the problems of this solver feature
     *
     * @return a list of solver problem features.
     */
    @MethodDoc(doc = "Returns solver problem feature list", ret = "List of solver problems", type = MethodType.ACCESS)
    SolverProblemFeatureList<? extends SolverProblemFeature> problem();

    /**
     * Returns the problem feature with the given tag
     *
     * @param fname problem feature tag
     * @return the problem feature with the given tag
     */
    @MethodDoc(doc = "Returns solver problem feature", ret = "Solver problem feature", type = MethodType.ACCESS)
    SolverProblemFeature problem(@ParamDoc(name = "fname", doc = "Solver problem feature tag") String fname);

    /**
     * Clears all problems from this solver feature problem list.
     */
    void resetProblems();

    /**
     * Requests this feature to be redrawn
     */
    void requestRedraw();

    /**
     * clearSolutionData clears only the solution data. Compare with clearSolution.
     */
    void clearSolution();

    void clearSolutionData();

    /**
     * The matrix name selects which stored matrix the query reads. The same holds for getM, getN
     * and the getters that follow.
     */
    @MethodDoc(doc = "Check if matrix is is real", ret = "<code>true</code> if matrix is real", type = MethodType.READ)
    boolean isReal(@ParamDoc(name = "mName", doc = "Matrix name") String matrixName);

    @MethodDoc(doc = "Returns number of rows in matrix", ret = "Number of rows", type = MethodType.READ)
    int getM(@ParamDoc(name = "mName", doc = "Matrix name") String matrixName);

    @MethodDoc(doc = "Returns number of columns in matrix", ret = "Number of columns", type = MethodType.READ)
    int getN(@ParamDoc(name = "mName", doc = "Matrix name") String matrixName);

    /**
     * Get number of non-zeros in sparse matrix
     *
     * @param matrixName matrix name
     * @return number of non-zeros
     */
    @MethodDoc(doc = "Get number of non-zeros in sparse matrix", ret = "Number of non-zeros", type = MethodType.READ)
    int getNnz(@ParamDoc(name = "mName", doc = "Matrix name") String matrixName);

    /**
     * Returns matrix values
     *
     * @param matrixName matrix name
     * @return matrix values
     */
    @MethodDoc(doc = "Returns matrix values", ret = "Matrix values", type = MethodType.READ)
    double[] getSparseMatrixVal(@ParamDoc(name = "mName", doc = "Matrix name") String matrixName);

    /**
     * Returns column indices of matrix values
     *
     * @param matrixName matrix name
     * @return column indices of matrix values
     */
    @MethodDoc(doc = "Returns column indices of matrix values", ret = "Column indices", type = MethodType.READ)
    int[] getSparseMatrixCol(@ParamDoc(name = "mName", doc = "Matrix name") String matrixName);

    /**
     * Returns row indices of matrix values
     *
     * @param matrixName matrix name
     * @return row indices of matrix values
     */
    @MethodDoc(doc = "Returns row indices of matrix values", ret = "Row indices", type = MethodType.READ)
    int[] getSparseMatrixRow(@ParamDoc(name = "mName", doc = "Matrix name") String matrixName);

    /**
     * Gets the real vector associated with the matrix type.
     *
     * @param matrixName
     */
    @MethodDoc(doc = "Returns the real vector associated with the matrix type", ret = "Vector representing real part", type = MethodType.WRITE)
    double[] getVector(@ParamDoc(name = "mName", doc = "Matrix name") String matrixName);

    /**
     * Imaginary counterpart of getSparseMatrixVal. Its values pair index for index with the row
     * and column arrays.
     */
    @MethodDoc(doc = "Returns imaginary matrix values", ret = "Matrix values representing imaginary part", type = MethodType.WRITE)
    double[] getSparseMatrixValImag(@ParamDoc(name = "mName", doc = "Matrix name") String matrixName);

    /**
     * Get the imaginary part of the vector associated with the matrix type.
     *
     * @param matrixName
     */
    @MethodDoc(doc = "Get the imaginary part of the vector associated with the matrix type", ret = "Vector representing imaginary part", type = MethodType.WRITE)
    double[] getVectorImag(@ParamDoc(name = "mName", doc = "Matrix name") String matrixName);

    /**
     * A blocked version of getSparseMatrixVal.
     *
     * @param matrixName
     * @param start
     * @param stop
     */
    @MethodDoc(doc = "A blocked version of getSparseMatrixVal. Returns matrix values", ret = "Matrix values representing real part", type = MethodType.READ)
    double[] getSparseMatrixValBlock(@ParamDoc(name = "mName", doc = "Matrix name") String matrixName, @ParamDoc(name = "start", doc = "Start index") int start, @ParamDoc(name = "stop", doc = "Stop index") int stop);

    /**
     * A blocked version of getSparseMatrixCol.
     *
     * @param matrixName
     * @param start
     * @param stop
     */
    @MethodDoc(doc = "A blocked version of getSparseMatrixCol. Returns column indices of matrix values", ret = "Column indices", type = MethodType.READ)
    int[] getSparseMatrixColBlock(@ParamDoc(name = "mName", doc = "Matrix name") String matrixName, @ParamDoc(name = "start", doc = "Start index") int start, @ParamDoc(name = "stop", doc = "Stop index") int stop);

    /**
     * Returns row indices for the start to stop range only, so a large matrix can be read in
     * parts. The same range must be given to the Val and Col block calls so the three arrays line
     * up.
     */
    @MethodDoc(doc = "A blocked version of getSparseMatrixRow. Returns row indices of matrix values", ret = "Row indices", type = MethodType.READ)
    int[] getSparseMatrixRowBlock(@ParamDoc(name = "mName", doc = "Matrix name") String matrixName, @ParamDoc(name = "start", doc = "Start index") int start, @ParamDoc(name = "stop", doc = "Stop index") int stop);

    /**
     * A blocked version of getVector.
     *
     * @param matrixName
     */
    @MethodDoc(doc = "A blocked version of getVector. Returns the real vector associated with the matrix type", ret = "Vector representing real part", type = MethodType.READ)
    double[] getVectorBlock(@ParamDoc(name = "mName", doc = "Matrix name") String matrixName, @ParamDoc(name = "start", doc = "Start index") int start, @ParamDoc(name = "stop", doc = "Stop index") int stop);

    /**
     * A blocked version of getSparseMatrixValImag.
     *
     * @param matrixName
     */
    @MethodDoc(doc = "A blocked version of getVectorImag. Returns the imaginary part of the vector associated with the matrix type", ret = "Vector representing imaginary part", type = MethodType.READ)
    double[] getSparseMatrixValImagBlock(@ParamDoc(name = "mName", doc = "Matrix name") String matrixName, @ParamDoc(name = "start", doc = "Start index") int start, @ParamDoc(name = "stop", doc = "Stop index") int stop);

    /**
     * A blocked version of getVectorImag.
     *
     * @param matrixName
     */
    @MethodDoc(doc = "A blocked version of getSparseMatrixValImag. Returns imaginary matrix values.", ret = "Matrix values representing imaginary part", type = MethodType.READ)
    double[] getVectorImagBlock(@ParamDoc(name = "mName", doc = "Matrix name") String matrixName, @ParamDoc(name = "start", doc = "Start index") int start, @ParamDoc(name = "stop", doc = "Stop index") int stop);

    /**
     * Builds extended mesh data, which is held until clearXmesh is called.
     */
    @MethodDoc(doc = "Returns extended mesh information", ret = "Extended mesh information", type = MethodType.ACCESS)
    XmeshInfo xmeshInfo();

    /**
     * Variant of xmeshInfo that leaves internal degrees of freedom out.
     */
    XmeshInfo xmeshInfoNoInternalDofs();

    @MethodDoc(doc = "Returns extended mesh information for a mesh case", ret = "Extended mesh information", type = MethodType.ACCESS)
    XmeshInfo xmeshInfo(@ParamDoc(name = "meshCase", doc = "Mesh case") String meshCase);

    /**
     * Returns this feature so the call can be chained.
     */
    @MethodDoc(doc = "Clears the data created by xmeshInfo. Call to release memory after the required extended mesh information has been obtained.", ret = "Solver feature", type = MethodType.WRITE)
    SolverFeature clearXmesh();

    /**
     * Extends the mesh for the given mesh case.
     */
    void meshextend(String meshCase);

    /**
     * The matrix must be created before addSparseMatrixVal or addSparseMatrixValImag is called on
     * the same name. Nnz fixes the length of the row, column and value arrays.
     */
    @MethodDoc(doc = "Create a matrix", type = MethodType.WRITE)
    void createSparseMatrix(
            @ParamDoc(name = "mName", doc = "Matrix name") String mName,
            @ParamDoc(name = "M", doc = "Number of rows") int M,
            @ParamDoc(name = "N", doc = "Number of columns") int N,
            @ParamDoc(name = "Nnz", doc = "Number of non zeros") int Nnz,
            @ParamDoc(name = "isReal", doc = "<code>true</code> for real matrix") boolean isReal);

    /**
     * M fixes the length setVector and setVectorImag expect. Pass isReal false if an imaginary
     * part will be set.
     */
    @MethodDoc(doc = "Create a vector", type = MethodType.WRITE)
    void createVector(
            @ParamDoc(name = "mName", doc = "Vector name") String vName,
            @ParamDoc(name = "M", doc = "Vector length") int M,
            @ParamDoc(name = "isReal", doc = "<code>true</code> for real vector - <code>false</code> for complex vector") boolean isReal);

    /**
     * The row, column and value arrays are parallel and each has length Nnz. For example, Nnz = 3
     * needs three entries in each array.
     */
    @MethodDoc(doc = "Set real part of sparse matrix. Vectors are of length Nnz.", type = MethodType.WRITE)
    void addSparseMatrixVal(
            @ParamDoc(name = "mName", doc = "Matrix name") String mName,
            @ParamDoc(name = "row", doc = "Row index vector") int[] r,
            @ParamDoc(name = "col", doc = "Column index vector") int[] c,
            @ParamDoc(name = "val", doc = "Matrix values") double[] val);

    /**
     * Uses the same row and column layout as the real part, so the imaginary entries match it
     * index for index.
     */
    @MethodDoc(doc = "Set imaginary part of sparse matrix. Vectors are of length Nnz", type = MethodType.WRITE)
    void addSparseMatrixValImag(
            @ParamDoc(name = "mName", doc = "Matrix name") String mName,
            @ParamDoc(name = "row", doc = "Row index vector") int[] r,
            @ParamDoc(name = "col", doc = "Column index vector") int[] c,
            @ParamDoc(name = "val", doc = "Matrix values") double[] val);

    /**
     * val must have the length M given to createVector.
     */
    @MethodDoc(doc = "Set real part of vector. Vectors are of length M", type = MethodType.WRITE)
    void setVector(@ParamDoc(name = "mName", doc = "Vector name") String vName, @ParamDoc(name = "val", doc = "Vector values") double[] val);

    /**
     * Only meaningful for a vector created with isReal false.
     */
    @MethodDoc(doc = "Set imaginary part of vector. Vectors are of length M", type = MethodType.WRITE)
    void setVectorImag(@ParamDoc(name = "mName", doc = "Vector name.") String vName, @ParamDoc(name = "val", doc = "Vector values") double[] val);

    /**
     * Writes val starting at index start. For example, start 10 with 5 values fills indices 10 to
     * 14.
     */
    @MethodDoc(doc = "Set real part of block in vector", type = MethodType.WRITE)
    void setVectorBlock(@ParamDoc(name = "mName", doc = "Vector name") String vName, @ParamDoc(name = "val", doc = "Vector values") double[] val, @ParamDoc(name = "start", doc = "Start index") int start);

    /**
     * Imaginary counterpart of setVectorBlock, with the same indexing from start.
     */
    @MethodDoc(doc = "Set imaginary part of block in vector", type = MethodType.WRITE)
    void setVectorImagBlock(@ParamDoc(name = "mName", doc = "Vector name") String vName, @ParamDoc(name = "val", doc = "Vector values") double[] val, @ParamDoc(name = "start", doc = "Start index") int start);

    /**
     * The return type of create is always a solver feature
     */
    @Override
    @MethodDoc(doc = "Create a solver feature.", ret = "Created solver feature.", type = MethodType.WRITE)
    SolverFeature create(@ParamDoc(name = "tag", doc = "Feature tag.") String tag,
            @ParamDoc(name = "oper", doc = "Type of feature.") String oper);

    /**
     * Marks the label as touched.
     */
    void labelTouch();

    /**
     * Flag read and written by setResetStateKey. The solver sequence list updates and saves these
     * state keys.
     */
    boolean isResetStateKey();

    void setResetStateKey(boolean resetState);

    /**
     * Reports whether this feature is moving.
     */
    boolean isMoving();
}
