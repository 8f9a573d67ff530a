/*
 * Adds the calls that run a numerical feature and read its values. Results come in three families.
 * getReal, getImag and getComplex return matrices that their docs say are computed or fetched from
 * a cache. getData and getImagData return per-expression arrays from Eval, Interp or Global
 * operations. getCoordinates, getElements and getVertexElements describe Eval points. Overloads
 * differ by a columnwise layout flag, a 1-based outer solution number and, for getImag, an
 * allocate flag. setResult and appendResult pass the result on to an associated table.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.operations.INumericalOperation;

/**
 * The TypeDoc text matches NumericalBaseFeature's word for word, so both types show the same
 * label.
 */
@PrimitiveModelEntity.TypeDoc("Numerical features evaluate numerical data, such as integrals over a specific set of boundaries")
public interface NumericalFeature extends NumericalBaseFeature {
    @Override
    public INumericalOperation getOperation();

    /**
     * Marked ACCESS, the only MethodType in this file that is neither READ nor WRITE, because it
     * returns a child list rather than a value. The wildcard element type lets an implementation
     * return a list of any PropFeature subtype.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(
            doc = "Returns the list of features in this numerical data feature",
            ret = "List of numerical data features",
            type = PrimitiveModelEntity.MethodType.ACCESS
    )
    public PropFeatureList<? extends PropFeature> feature();

    /**
     * Per its doc this matters only for Interp features and writes the same property as the
     * generic set call under the key "coord".
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Set the interpolation coordinates to use for <code>Interp</code> features. Identical to <code>set(\"coord\", double[][] value)</code>.",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public void setInterpolationCoordinates(@PrimitiveModelEntity.ParamDoc(
            name = "value",
            doc = "Interpolation coordinates"
    ) double[][] value);

    /**
     * Returns nothing, so results are read afterwards through the getters below. The docs of
     * getReal, getImag and getComplex state that they compute the result themselves when it is not
     * cached.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Compute the numerical result",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public void run();

    /**
     * Tagged WRITE although it is a getter, matching its doc that it may compute. Its layout is
     * the row-per-value layout of columnwise=false.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Compute the numerical result (or fetch it from the cache) and return the real values. Data is ordered such that one row contains data for all solution numbers.",
            ret = "Matrix of numerical results",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public double[][] getReal();

    /**
     * Layout example with 2 values and 3 solution numbers. With columnwise=false each row holds
     * one value across all 3 solution numbers, giving a 2×3 matrix. With columnwise=true each
     * column does, giving a 3×2 matrix.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Compute the numerical result (or fetch it from the cache) and return the real values.",
            ret = "Matrix of real values of numerical results",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public double[][] getReal(@PrimitiveModelEntity.ParamDoc(
            name = "columnwise",
            doc = " If false, data is ordered such that each <b>row</b> contains the values for all solution numbers. If true, one <b>column</b> contains the values for all solution numbers."
    ) boolean columnwise);

    /**
     * outersolnum counts from 1, so the first outer solution is 1, not 0. The same convention
     * holds for every outersolnum overload in this interface.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Compute the numerical result (or fetch it from the cache) and return the real values. Data is ordered such that one row contains data for all solution numbers.",
            ret = "Matrix of real values of numerical results",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public double[][] getReal(@PrimitiveModelEntity.ParamDoc(
            name = "outersolnum",
            doc = "The outer solution number (1-indexed) to retrieve data for."
    ) int outersolnum);

    @PrimitiveModelEntity.MethodDoc(
            doc = "Compute the numerical result (or fetch it from the cache) and return the real values",
            ret = "Matrix of real values of numerical results",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public double[][] getReal(@PrimitiveModelEntity.ParamDoc(
            name = "columnwise",
            doc = "If false, data is ordered such that each <b>row</b> contains the values for all solution numbers. If true, one <b>column</b> contains the values for all solution numbers."
    ) boolean columnwise, @PrimitiveModelEntity.ParamDoc(
            name = "outersolnum",
            doc = "The outer solution number (1-indexed) to retrieve data for."
    ) int outersolnum);

    /**
     * Same default row-per-value layout as the no-argument getReal.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Compute the numerical result (or fetch it from the cache) and return the imaginary values.Data is ordered such that one row contains data for all solution numbers",
            ret = "Matrix of imaginary values of numerical results",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public double[][] getImag();

    @PrimitiveModelEntity.MethodDoc(
            doc = "Compute the numerical result (or fetch it from the cache) and return the imaginary values. Data is ordered such that one row contains data for all solution numbers",
            ret = "Matrix of imaginary values of numerical results",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public double[][] getImag(@PrimitiveModelEntity.ParamDoc(
            name = "outersolnum",
            doc = "The outer solution number (1-indexed) to retrieve data for"
    ) int outersolnum);

    /**
     * With allocate=true an imaginary matrix is produced even when isComplex() would report false,
     * so a caller can handle real and complex results the same way. columnwise has the same
     * meaning as in getReal.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Compute the numerical result (or fetch it from the cache) and return the imaginary values",
            ret = "Matrix of imaginary values of numerical results",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public double[][] getImag(@PrimitiveModelEntity.ParamDoc(
            name = "allocate",
            doc = "True if imaginary numbers should be generated  even if data is real."
    ) boolean allocate, @PrimitiveModelEntity.ParamDoc(
            name = "columnwise",
            doc = "If false, data is ordered such that each <b>row</b> contains the values for all solution numbers. If true, one <b>column</b> contains the values for all solution numbers"
    ) boolean columnwise);

    @PrimitiveModelEntity.MethodDoc(
            doc = "Compute the numerical result (or fetch it from the cache) and return the imaginary values.",
            ret = "Matrix of imaginary values of numerical results",
            type = PrimitiveModelEntity.MethodType.READ
    )
    public double[][] getImag(@PrimitiveModelEntity.ParamDoc(
            name = "allocate",
            doc = "True if imaginary numbers should be generated even if data is real"
    ) boolean allocate, @PrimitiveModelEntity.ParamDoc(
            name = "columnwise",
            doc = "If false, data is ordered such that each <b>row</b> contains the values for all solution numbers. If true, one <b>column</b> contains the values for all solution numbers."
    ) boolean columnwise, @PrimitiveModelEntity.ParamDoc(
            name = "outersolnum",
            doc = "The outer solution number (1-indexed) to retrieve data for."
    ) int outersolnum);

    /**
     * The count of data vectors in the result. The overload below takes a 1-based outer solution
     * number.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Get the number of data vectors in the result",
            ret = "",
            type = PrimitiveModelEntity.MethodType.READ
    )
    public int getNData();

    @PrimitiveModelEntity.MethodDoc(
            doc = "Get the number of data vectors in the result for a given outersolnum",
            ret = "Number of data vectors",
            type = PrimitiveModelEntity.MethodType.READ
    )
    public int getNData(@PrimitiveModelEntity.ParamDoc(
            name = "outersolnum",
            doc = "The outer solution number (1-indexed) to retrieve data for"
    ) int outersolnum);

    /**
     * Check this before reading imaginary values, since getComplex may return a null imaginary
     * part for all-real results. The overload below asks the same of one 1-based outer solution.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "True if the result is complex",
            ret = "<code>true</code> if complex",
            type = PrimitiveModelEntity.MethodType.READ
    )
    public boolean isComplex();

    @PrimitiveModelEntity.MethodDoc(
            doc = "",
            ret = "",
            type = PrimitiveModelEntity.MethodType.READ
    )
    public boolean isComplex(@PrimitiveModelEntity.ParamDoc(
            name = "outersolnum",
            doc = "The outer solution number (1-indexed) to retrieve data for"
    ) int outersolnum);

    /**
     * Together with getElements and getVertexElements, this applies to Eval operations only, per
     * their docs.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Get the coordinates from an <code>Eval</code> operation",
            ret = "Coordinates",
            type = PrimitiveModelEntity.MethodType.READ
    )
    public double[][] getCoordinates();

    @PrimitiveModelEntity.MethodDoc(
            doc = "Get the elements from an <code>Eval</code> operation",
            ret = "Element index",
            type = PrimitiveModelEntity.MethodType.READ
    )
    public int[][] getElements();

    /**
     * A flat array with one entry per vertex, each entry holding the index of the element that
     * vertex belongs to.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Get the element each vertex belongs to from an <code>Eval</code> operation",
            ret = "Element index",
            type = PrimitiveModelEntity.MethodType.READ
    )
    public int[] getVertexElements();

    /**
     * Indexed as data[expr][solnum][vertex], all 0-based. For example, data[1][0][5] is the second
     * expression's value at vertex 5 for the first solution number.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Get the data from an <code>Eval</code>, <code>Interp</code> or <code>Global</code> operation. The data is ordered data[expr][solnum][vertex]",
            ret = "Retrieved data",
            type = PrimitiveModelEntity.MethodType.READ
    )
    public double[][][] getData();

    /**
     * Returns a [solnum][vertex] matrix for one expression. The index is 0-based, so 0 picks the
     * first expression.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Get the data from an <code>Eval</code>, <code>Interp</code> or <code>Global</code> operation, for one specific expression as indicated by its 0-index.",
            ret = "Retrieved data",
            type = PrimitiveModelEntity.MethodType.READ
    )
    public double[][] getData(@PrimitiveModelEntity.ParamDoc(
            name = "expressionIndex",
            doc = "Expression index"
    ) int expressionIndex);

    /**
     * Same [expr][solnum][vertex] layout as getData, holding imaginary parts.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Get imaginary data from an <code>Eval</code>, <code>Interp</code> or <code>Global</code> operation, The data is ordered data[expr][solnum][vertex]",
            ret = "Retrieved data",
            type = PrimitiveModelEntity.MethodType.READ
    )
    public double[][][] getImagData();

    @PrimitiveModelEntity.MethodDoc(
            doc = "Get imaginary data from an <code>Eval</code>, <code>Interp</code> or <code>Global</code> operation, for one specific expression as indicated by its 0-index.",
            ret = "Retrieved data",
            type = PrimitiveModelEntity.MethodType.READ
    )
    public double[][] getImagData(@PrimitiveModelEntity.ParamDoc(
            name = "expressionIndex",
            doc = "Expression index"
    ) int expressionIndex);

    /**
     * Per their docs, this and appendResult differ in whether the table's content is set or
     * appended to. Both act only when the feature has an associated table.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Sets the result from the numerical feature in its associated table, if any.",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public void setResult();

    @PrimitiveModelEntity.MethodDoc(
            doc = "Appends the result from the numerical feature in its associated table, if any",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public void appendResult();

    /**
     * Returns two slots: [0] holds the real matrix and [1] the imaginary matrix or null. Check [1]
     * before use. Its doc mentions computing but no cache.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Computes the result from the numerical feature, and returns it.",
            ret = "The first element contains the real part of the matrix, the second contains the imaginary part of the matrix (null if none).",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public double[][][] computeResult();

    /**
     * Same two-slot shape as computeResult. For r = getComplex(), r[0][i][j] is a real value and
     * r[1] may be null when the data is all real. Check r[1] or isComplex() first.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Compute the numerical result (or fetch it from the cache) and return the real and imaginary values. Data is ordered such that one row contains data for all solution numbers.",
            ret = "Array of length 2 where the first element is the real part and the second element is the imaginary part. The imaginary part can be null if the return value is all-real.",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public double[][][] getComplex();

    @PrimitiveModelEntity.MethodDoc(
            doc = "Compute the numerical result (or fetch it from the cache) and return the real and imaginary values. Data is ordered such that one row contains data for all solution numbers.",
            ret = "Array of length 2 where the first element is the real part and the second element is the imaginary part. The imaginary part can be null if the return value is all-real.",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public double[][][] getComplex(@PrimitiveModelEntity.ParamDoc(
            name = "columnwise",
            doc = " If false, data is ordered such that each <b>row</b> contains the values for all solution numbers. If true, one <b>column</b> contains the values for all solution numbers."
    ) boolean columnwise);

    /**
     * The outer solution number is 1-based, as in getReal(int).
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Compute the numerical result (or fetch it from the cache) and return the real and imaginary values. Data is ordered such that one row contains data for all solution numbers.",
            ret = "Array of length 2 where the first element is the real part and the second element is the imaginary part. The imaginary part can be null if the return value is all-real.",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public double[][][] getComplex(@PrimitiveModelEntity.ParamDoc(
            name = "outersolnum",
            doc = "The outer solution number (1-indexed) to retrieve data for."
    ) int outersolnum);

    @PrimitiveModelEntity.MethodDoc(
            doc = "Compute the numerical result (or fetch it from the cache) and return the real and imaginary values. Data is ordered such that one row contains data for all solution numbers.",
            ret = "Array of length 2 where the first element is the real part and the second element is the imaginary part. The imaginary part can be null if the return value is all-real.",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public double[][][] getComplex(@PrimitiveModelEntity.ParamDoc(
            name = "columnwise",
            doc = "If false, data is ordered such that each <b>row</b> contains the values for all solution numbers. If true, one <b>column</b> contains the values for all solution numbers."
    ) boolean columnwise, @PrimitiveModelEntity.ParamDoc(
            name = "outersolnum",
            doc = "The outer solution number (1-indexed) to retrieve data for."
    ) int outersolnum);
}
