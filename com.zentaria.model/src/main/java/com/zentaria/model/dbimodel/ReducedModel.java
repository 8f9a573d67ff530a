/*
 * Declares a reduced model feature that is set up from a solver feature, points at a source, an
 * archive and a solver sequence tag, and exposes its stored matrices and vectors by name. Matrix
 * queries take a matrix name: getM and getN give its size, getNnz its non-zero count, and the
 * sparse getters return parallel value, row and column arrays, with a separate imaginary part. The
 * name-based getters and setters for controls, parameters, outputs and values are marked
 * deprecated.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.operations.IReducedModelOperation;
import com.zentaria.model.savepoint.interfaces.IPostInfoContainer;
import com.zentaria.model.util.IReducedModelCandidate;
import com.zentaria.model.util.ReducedModelCandidate;
import com.zentaria.nativemph.xmesh.Solution;

import java.util.ArrayList;
import java.util.HashMap;

@PrimitiveModelEntity.TypeDoc(value = "Common definitions feature")
public interface ReducedModel extends MultiphysicsContributor, PropFeature, IPostInfoContainer, IReducedModelCandidate {

    void touch();

    void requestRedraw();

    /**
     * Narrows the operation to IReducedModelOperation; getConfiguration returns a String while
     * setConfiguration takes a ReducedModelCandidate, so the value read is not the type written.
     */
    @Override
    IReducedModelOperation getOperation();

    @Override
    String getConfiguration();

    @Override
    void setConfiguration(ReducedModelCandidate candidate);

    /**
     * init and postInit both receive the solver feature the reduced model is set up from.
     */
    void init(SolverFeature solver);

    void postInit(SolverFeature solver);

    /**
     * The return type is the concrete HashMap of ArrayList values, so every implementation must
     * hand back those exact collection types.
     */
    HashMap<String, ArrayList<String>> getElements();

    /**
     * Returns the reduced-order data as a Solution object from the native mesh package.
     */
    Solution getROMData();

    String getSrc();

    void setSrc(String src);

    String getArchive();

    void setArchive(String archive);

    String getSolverSequenceTag();

    void setSolverSequenceTag(String tag);

    /**
     * Writer for the flag that isDisabled reads further down.
     */
    void setDisabled(boolean disabled);

    /**
     * The deprecated members from here to getMatrices still carry MethodDoc entries, so
     * reflection-based documentation still lists them with their READ or WRITE kind.
     */
    @Deprecated
    @MethodDoc(doc = "Rename the controls of the model", type = MethodType.WRITE)
    void renameControl(@ParamDoc(name = "currentName", doc = "The current name of the variable") String currentName, @ParamDoc(name = "newName", doc = "The new name of the variable") String newName);

    @Deprecated
    @MethodDoc(doc = "Set control values of the model", type = MethodType.WRITE)
    void setControl(@ParamDoc(name = "name", doc = "The name of the control") String name, @ParamDoc(name = "value", doc = "The value of the control") String value);

    @Deprecated
    @MethodDoc(doc = "Controls of the model", ret = "Control names", type = MethodType.READ)
    String[] getControls();

    @Deprecated
    @MethodDoc(doc = "Descriptions of properties", ret = "Descriptions", type = MethodType.READ)
    String[] getDescriptions(@ParamDoc(name = "names", doc = "The names of the properties") String[] names);

    @Deprecated
    @MethodDoc(doc = "Outputs of the model", ret = "Output names", type = MethodType.READ)
    String[] getOutputs();

    @Deprecated
    @MethodDoc(doc = "Parameters of the model", ret = "Parameter names", type = MethodType.READ)
    String[] getParameters();

    @Deprecated
    @MethodDoc(doc = "Get values of the model", ret = "Value names", type = MethodType.READ)
    String[] getValues(@ParamDoc(name = "names", doc = "The names of the values") String[] names);

    @Deprecated
    @MethodDoc(doc = "Set parameter values of the model", type = MethodType.WRITE)
    void setParameter(@ParamDoc(name = "name", doc = "The name of the parameter") String name, @ParamDoc(name = "value", doc = "The value of the parameter") String value);

    @Deprecated
    @MethodDoc(doc = "Rename the outputs of the model", type = MethodType.WRITE)
    void renameOutput(@ParamDoc(name = "currentName", doc = "The current name of the variable") String currentName, @ParamDoc(name = "newName", doc = "The new name of the variable") String newName);

    @Deprecated
    @MethodDoc(doc = "Reduced model vectors", ret = "vector names", type = MethodType.READ)
    String[] getVectors();

    @Deprecated
    @MethodDoc(doc = "Reduced model matrices", ret = "matrix names", type = MethodType.READ)
    String[] getMatrices();

    boolean isDisabled();

    /**
     * Tells whether a named matrix is real-valued; callers can check it before asking for
     * getVectorImag or getSparseMatrixValImag.
     */
    @MethodDoc(doc = "Check if matrix is is real", ret = "<code>true</code> if matrix is real", type = MethodType.READ)
    boolean isReal(@ParamDoc(name = "mName", doc = "Matrix name") String mName);

    /**
     * getM and getN give rows and columns of the named matrix; for a 3-by-4 matrix they return 3
     * and 4.
     */
    @MethodDoc(doc = "Returns number of rows in matrix", ret = "Number of rows", type = MethodType.READ)
    int getM(@ParamDoc(name = "mName", doc = "Matrix name") String mName);

    @MethodDoc(doc = "Returns number of columns in matrix", ret = "Number of columns", type = MethodType.READ)
    int getN(@ParamDoc(name = "mName", doc = "Matrix name") String mName);

    /**
     * Returns the real part of the vector tied to the named matrix; getVectorImag returns the
     * imaginary part for the same name.
     */
    @MethodDoc(doc = "Returns the real vector associated with the matrix type", ret = "Vector representing real part", type = MethodType.READ)
    double[] getVector(@ParamDoc(name = "mName", doc = "Matrix name") String mName);

    @MethodDoc(doc = "Get the imaginary part of the vector associated with the matrix type", ret = "Vector representing imaginary part", type = MethodType.READ)
    double[] getVectorImag(@ParamDoc(name = "mName", doc = "Matrix name") String mName);

    /**
     * Gives the length shared by the sparse arrays: for a matrix with 5 non-zeros,
     * getSparseMatrixVal, getSparseMatrixRow and getSparseMatrixCol each return 5 entries, entry k
     * being one value with its row and column.
     */
    @MethodDoc(doc = "Get number of non-zeros in sparse matrix", ret = "Number of non-zeros", type = MethodType.READ)
    int getNnz(@ParamDoc(name = "mName", doc = "Matrix name") String mName);

    @MethodDoc(doc = "Returns matrix values", ret = "Matrix values", type = MethodType.READ)
    double[] getSparseMatrixVal(@ParamDoc(name = "mName", doc = "Matrix name") String mName);

    @MethodDoc(doc = "Returns column indices of matrix values", ret = "Column indices", type = MethodType.READ)
    int[] getSparseMatrixCol(@ParamDoc(name = "mName", doc = "Matrix name") String mName);

    @MethodDoc(doc = "Returns row indices of matrix values", ret = "Row indices", type = MethodType.READ)
    int[] getSparseMatrixRow(@ParamDoc(name = "mName", doc = "Matrix name") String mName);

    /**
     * Marked READ since, like the real-valued getSparseMatrixVal, it only returns values.
     */
    @MethodDoc(doc = "Returns imaginary matrix values", ret = "Matrix values representing imaginary part", type = MethodType.READ)
    double[] getSparseMatrixValImag(@ParamDoc(name = "mName", doc = "Matrix name") String mName);
}
