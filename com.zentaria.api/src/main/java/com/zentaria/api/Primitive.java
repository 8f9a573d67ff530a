/*
 * Redeclares the DataSource getters and setters for primitive data and tags each one with ApiDoc
 * text. Values come in four element types (String, double, int, boolean) and three shapes (scalar,
 * 1D array, 2D matrix), which gives twelve getters and twelve set overloads. The set overloads
 * return DataSource rather than Primitive, so a chained call continues on the DataSource type. The
 * compiler picks which set runs from the static type of the argument, not from its runtime value.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

/**
 * 
 * <p>
 * Represents primitive data as scalar,
 * array 1D and array 2D.
 * 
 */
@ApiDoc.TypeDoc(value = "An object that represents a primitive data declaration. The primitive data declarations are scalar, array 1D and array 2D.")
public interface Primitive extends DataSource {

    @Override
    @ApiDoc.MethodDoc(
        doc = "Gets the string value stored in the data source.",
        ret = "The data source string value."
    )
    String getString();

    @Override
    @ApiDoc.MethodDoc(
        doc = "Gets the string array stored in the data source.",
        ret = "The data source string array value."
    )
    String[] getStringArray();

    /**
     * A String[][] is an array of row arrays, so its rows may differ in length; check each row's
     * length before indexing by column.
     */
    @Override
    @ApiDoc.MethodDoc(
        doc = "Gets the string matrix stored in the data source.",
        ret = "The data source string matrix value."
    )
    String[][] getStringMatrix();

    @Override
    @ApiDoc.MethodDoc(
        doc = "Gets the double value stored in the data source.",
        ret = "The data source double value."
    )
    double getDouble();

    @Override
    @ApiDoc.MethodDoc(
        doc = "Gets the double array value stored in the data source.",
        ret = "The data source double array value."
    )
    double[] getDoubleArray();

    @Override
    @ApiDoc.MethodDoc(
        doc = "Gets the double matrix value stored in the data source.",
        ret = "The data source double matrix value."
    )
    double[][] getDoubleMatrix();

    @Override
    @ApiDoc.MethodDoc(
        doc = "Gets the integer value stored in the data source.",
        ret = "The data source integer value."
    )
    int getInt();

    @Override
    @ApiDoc.MethodDoc(
        doc = "Gets the integer array value stored in the data source.",
        ret = "The data source integer array value."
    )
    int[] getIntArray();

    @Override
    @ApiDoc.MethodDoc(
        doc = "Gets the integer matrix value stored in the data source.",
        ret = "The data source integer matrix value."
    )
    int[][] getIntMatrix();

    @Override
    @ApiDoc.MethodDoc(
        doc = "Gets the boolean value stored in the data source.",
        ret = "The data source boolean value."
    )
    boolean getBoolean();

    @Override
    @ApiDoc.MethodDoc(
        doc = "Gets the boolean array value stored in the data source.",
        ret = "The data source boolean array value."
    )
    boolean[] getBooleanArray();

    @Override
    @ApiDoc.MethodDoc(
        doc = "Gets the boolean matrix value stored in the data source.",
        ret = "The data source boolean matrix value."
    )
    boolean[][] getBooleanMatrix();

    /**
     * A bare null literal does not compile here, because it fits the String overload and every
     * array overload equally; cast it, as in (String) null, to pick one overload.
     */
    @Override
    @ApiDoc.MethodDoc(
        doc = "Sets the string value in the data source.",
        ret = "A reference to this object."
    )
    DataSource set(@ApiDoc.ParamDoc(name = "value", doc = "The new value.") String value);

    /**
     * Array overloads are separate from the scalar ones: a single String goes to the scalar setter
     * above, not to a one-element array.
     */
    @Override
    @ApiDoc.MethodDoc(
        doc = "Sets the string array in the data source.",
        ret = "A reference to this object."
    )
    DataSource set(@ApiDoc.ParamDoc(name = "value", doc = "The new value.") String[] value);

    @Override
    @ApiDoc.MethodDoc(
        doc = "Sets the string matrix in the data source.",
        ret = "A reference to this object."
    )
    DataSource set(@ApiDoc.ParamDoc(name = "value", doc = "The new value.") String[][] value);

    /**
     * A char, byte or short argument widens to int and resolves to this overload, so set('A')
     * passes 65, not the string "A".
     */
    @Override
    @ApiDoc.MethodDoc(
        doc = "Sets the integer value in the data source.",
        ret = "A reference to this object."
    )
    DataSource set(@ApiDoc.ParamDoc(name = "value", doc = "The new value.") int value);

    @Override
    @ApiDoc.MethodDoc(
        doc = "Sets the integer array value in the data source.",
        ret = "A reference to this object."
    )
    DataSource set(@ApiDoc.ParamDoc(name = "value", doc = "The new value.") int[] value);

    @Override
    @ApiDoc.MethodDoc(
        doc = "Sets the integer matrix value in the data source.",
        ret = "A reference to this object."
    )
    DataSource set(@ApiDoc.ParamDoc(name = "value", doc = "The new value.") int[][] value);

    /**
     * There is no long or float overload, so a long or float argument widens to double and
     * resolves here; set(10L) passes 10.0.
     */
    @Override
    @ApiDoc.MethodDoc(
        doc = "Sets the double value in the data source.",
        ret = "A reference to this object."
    )
    DataSource set(@ApiDoc.ParamDoc(name = "value", doc = "The new value.") double value);

    @Override
    @ApiDoc.MethodDoc(
        doc = "Sets the double array value in the data source.",
        ret = "A reference to this object."
    )
    DataSource set(@ApiDoc.ParamDoc(name = "value", doc = "The new value.") double[] value);

    @Override
    @ApiDoc.MethodDoc(
        doc = "Sets the double matrix value in the data source.",
        ret = "A reference to this object."
    )
    DataSource set(@ApiDoc.ParamDoc(name = "value", doc = "The new value.") double[][] value);

    /**
     * Only a boolean argument reaches this overload, because Java has no conversion from numbers
     * to boolean; set(1) goes to the int overload instead.
     */
    @Override
    @ApiDoc.MethodDoc(
        doc = "Sets the boolean value in the data source.",
        ret = "A reference to this object."
    )
    DataSource set(@ApiDoc.ParamDoc(name = "value", doc = "The new value.") boolean value);

    @Override
    @ApiDoc.MethodDoc(
        doc = "Sets the boolean array value in the data source.",
        ret = "A reference to this object."
    )
    DataSource set(@ApiDoc.ParamDoc(name = "value", doc = "The new value.") boolean[] value);

    @Override
    @ApiDoc.MethodDoc(
        doc = "Sets the boolean matrix value in the data source.",
        ret = "A reference to this object."
    )
    DataSource set(@ApiDoc.ParamDoc(name = "value", doc = "The new value.") boolean[][] value);

}
