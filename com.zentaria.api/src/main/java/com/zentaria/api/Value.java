/*
 * Declares read access to a value in four element types (String, double, int, boolean) and three
 * shapes (scalar, 1D array, 2D matrix), twelve getters in all. Unlike Primitive, it extends
 * nothing and declares no setters, so code that holds only a Value can read it in any of these
 * forms but cannot change it through this type.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

/**
 * 
 * <p>
 * Represents a value which can be retrieved as scalar,
 * array 1D and array 2D.
 * 
 */
@ApiDoc.TypeDoc(value = "An object that represents a value. "
   + " The value can be retrieved as a scalar, array 1D and array 2D.")
public interface Value {

    @ApiDoc.MethodDoc(
        doc = "Gets the value as a string.",
        ret = "The value as a string."
    )
    String getString();  

    @ApiDoc.MethodDoc(
        doc = "Gets the value as a string array.",
        ret = "The value as a string array."
    )
    String[] getStringArray();  

    /**
     * Returns an array of row arrays; each row is its own array and rows may differ in length, so
     * check a row's length before indexing a column.
     */
    @ApiDoc.MethodDoc(
        doc = "Gets the value as a string matrix.",
        ret = "The value as a string matrix."
    )
    String[][] getStringMatrix();  

    @ApiDoc.MethodDoc(
            doc = "Gets the value as a double.",
            ret = "The data source double value."
        )
    double getDouble();  

    @ApiDoc.MethodDoc(
        doc = "Gets the value as a double array.",
        ret = "The value as a double array."
    )
    double[] getDoubleArray();  

    @ApiDoc.MethodDoc(
        doc = "Gets the value as a double matrix.",
        ret = "The value as a double matrix."
    )
    double[][] getDoubleMatrix();  

    /**
     * Declared apart from getDouble, so a caller asks for an int directly; this interface does not
     * fix how a value that is not a whole number maps to int.
     */
    @ApiDoc.MethodDoc(
        doc = "Gets the value as an integer.",
        ret = "The value as an integer."
    )
    int getInt();

    @ApiDoc.MethodDoc(
        doc = "Gets the value as an integer array.",
        ret = "The value as an integer array."
    )
    int[] getIntArray();  

    @ApiDoc.MethodDoc(
        doc = "Gets the value as an integer matrix.",
        ret = "The value as an integer matrix."
    )
    int[][] getIntMatrix();  

    @ApiDoc.MethodDoc(
        doc = "Gets the value as a boolean.",
        ret = "The value as a boolean value."
    )
    boolean getBoolean();  

    @ApiDoc.MethodDoc(
        doc = "Gets the value as a boolean array.",
        ret = "The value as a boolean array."
    )
    boolean[] getBooleanArray();  

    @ApiDoc.MethodDoc(
        doc = "Gets the value as a boolean matrix.",
        ret = "The value as a boolean matrix."
    )
    boolean[][] getBooleanMatrix();  

}
