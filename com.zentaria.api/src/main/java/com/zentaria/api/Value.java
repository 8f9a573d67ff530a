package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

/**
 * 
 * <p>
 * Represents a value which can be retrieved as scalar,
 * array 1D and array 2D.
 * 
 */
@ApiDoc.TypeDoc(a = "An object that represents a value. "
   + " The value can be retrieved as a scalar, array 1D and array 2D.")
public interface Value {

    /**
     * Each getter presents the same single value in a different shape; the scalar, array 1D and
     * array 2D forms mirror those of Primitive.
     */
    @ApiDoc.MethodDoc(
        a = "Gets the value as a string.",
        b = "The value as a string."
    )
    String getString();  

    @ApiDoc.MethodDoc(
        a = "Gets the value as a string array.",
        b = "The value as a string array."
    )
    String[] getStringArray();  

    @ApiDoc.MethodDoc(
        a = "Gets the value as a string matrix.",
        b = "The value as a string matrix."
    )
    String[][] getStringMatrix();  

    /**
     * Unlike its sibling getters, the documented return text here names the data source double
     * value.
     */
    @ApiDoc.MethodDoc(
            a = "Gets the value as a double.",
            b = "The data source double value."
        )
    double getDouble();  

    @ApiDoc.MethodDoc(
        a = "Gets the value as a double array.",
        b = "The value as a double array."
    )
    double[] getDoubleArray();  

    @ApiDoc.MethodDoc(
        a = "Gets the value as a double matrix.",
        b = "The value as a double matrix."
    )
    double[][] getDoubleMatrix();  

    /**
     * The int, double and boolean getters are separate methods, so callers choose the element type
     * explicitly.
     */
    @ApiDoc.MethodDoc(
        a = "Gets the value as an integer.",
        b = "The value as an integer."
    )
    int getInt();

    @ApiDoc.MethodDoc(
        a = "Gets the value as an integer array.",
        b = "The value as an integer array."
    )
    int[] getIntArray();  

    @ApiDoc.MethodDoc(
        a = "Gets the value as an integer matrix.",
        b = "The value as an integer matrix."
    )
    int[][] getIntMatrix();  

    @ApiDoc.MethodDoc(
        a = "Gets the value as a boolean.",
        b = "The value as a boolean value."
    )
    boolean getBoolean();  

    @ApiDoc.MethodDoc(
        a = "Gets the value as a boolean array.",
        b = "The value as a boolean array."
    )
    boolean[] getBooleanArray();  

    @ApiDoc.MethodDoc(
        a = "Gets the value as a boolean matrix.",
        b = "The value as a boolean matrix."
    )
    boolean[][] getBooleanMatrix();  

}
