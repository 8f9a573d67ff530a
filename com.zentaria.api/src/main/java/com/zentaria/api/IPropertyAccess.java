/*
 * Declares one name-keyed property API for four value kinds: String, double, int and boolean. Each
 * kind can be a single value, a one-dimensional array or a matrix. Getters read a whole value, one
 * matrix row, or one element picked by one or two indices. Setters replace a whole value with set
 * or write part of it with setIndex. Every setter returns IPropertyAccess, so calls chain, as in
 * a.set("x", 1).set("y", 2.0). Three more setters store a DataSource, ModelEntity or FormObject,
 * and hasProperty tests a name before any typed call.
 */
package com.zentaria.api;

import com.zentaria.model.ModelEntity;
import com.zentaria.util.classes.ApiDoc;

/**
   Base interface for features in the application
   part of the external model API.
*/
@ApiDoc.TypeDoc(value="Base interface for features in the application part of the external model API.")
public interface IPropertyAccess
{
    /**
     * Takes only a name and no type, so a true result does not tell the caller which typed getter
     * family fits the stored value.
     */
    @ApiDoc.MethodDoc(doc="Return <tt>true</tt> if this feature has a property with the given name.",
         ret="<tt>true</tt> if the property exists, <tt>false</tt> otherwise.")
    public boolean hasProperty(@ApiDoc.ParamDoc(name="name", doc="The name of the property.") 
                               String name);

    /**
     * Only the count of int arguments tells the String getters apart: none reads the value, one
     * reads an array element, two read a matrix cell.
     */
    @ApiDoc.MethodDoc(doc="Gets a string property.",
         ret="The value of the property.")
    public String getString(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                            final String prop);

    /**
     * Takes the same arguments as getStringArray(prop, index), but returns one String rather than
     * a row, so the method name, not the arguments, picks element or row.
     */
    @ApiDoc.MethodDoc(doc="Gets a string property element within an array.",
         ret="The value of the array property element.")
    public String getString(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                            String prop,
                            @ApiDoc.ParamDoc(name="index", doc="The index within the array.") 
                            int index);

    /**
     * Both indices are plain ints, so a swapped pair still compiles and, when both are in range,
     * reads another cell; getString("p", 1, 0) means firstIndex 1, secondIndex 0.
     */
    @ApiDoc.MethodDoc(doc="Gets a string property element within a matrix.",
         ret="The value of the matrix property element.")
    public String getString(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                            String prop,
                            @ApiDoc.ParamDoc(name="firstIndex", doc="The first index within the matrix.") 
                            int firstIndex,
                            @ApiDoc.ParamDoc(name="secondIndex", doc="The second index within the matrix.") 
                            int secondIndex);

    /**
     * Its write counterpart in this interface is set(String, String[]).
     */
    @ApiDoc.MethodDoc(doc="Gets a string property array.",
         ret="The value of the property array.")
    public String[] getStringArray(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                                   final String prop);

    /**
     * Returns a whole String[] row; the matching write is setIndex(String, String[], int), which
     * takes the same name and index.
     */
    @ApiDoc.MethodDoc(doc="Gets a string row array within a matrix.",
         ret="The row in the matrix.")
    public String[] getStringArray(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                                   String prop,
                                   @ApiDoc.ParamDoc(name="index", doc="The row index in the matrix.") 
                                   int index);

    /**
     * Returns both levels at once; a single cell can be read without fetching the matrix through
     * the two-index getString.
     */
    @ApiDoc.MethodDoc(doc="Gets a string property matrix.",
         ret="The value of the property matrix.")
    public String[][] getStringMatrix(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                                      final String prop);

    /**
     * Java picks among the set overloads at compile time from the static type of value. A literal
     * null fits several reference overloads (String, String[], String[][], DataSource and others),
     * so set("p", null) does not compile without a cast such as (String) null.
     */
    @ApiDoc.MethodDoc(doc="Sets a string property value.",
         ret="A reference to this object.")
    public IPropertyAccess set(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                               String prop,
                               @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                               String value);

    /**
     * A String[] argument binds here and never to the String form. To write one row of a matrix,
     * use setIndex(prop, row, index) instead.
     */
    @ApiDoc.MethodDoc(doc="Sets a string array property value.",
         ret="A reference to this object.")
    public IPropertyAccess set(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                               String prop, 
                               @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                               String[] value);

    /**
     * Replaces the whole matrix; one row or one cell can be changed without resending the rest
     * through the setIndex overloads.
     */
    @ApiDoc.MethodDoc(doc="Sets a string matrix property value.",
         ret="A reference to this object.")
    public IPropertyAccess set(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                               String prop, 
                               @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                               String[][] value);

    /**
     * The three entity-reference setters differ only in parameter type. An argument declared as
     * Object matches none of the set overloads and fails to compile rather than falling back to
     * one.
     */
    @ApiDoc.MethodDoc(doc="Sets an entity reference property value.",
         ret="A reference to this object.")
    public IPropertyAccess set(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                               String prop, 
                               @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                               DataSource value);

    /**
     * ModelEntity is imported from com.zentaria.model, while DataSource and FormObject are
     * unqualified and so resolve within this package.
     */
    @ApiDoc.MethodDoc(doc="Sets an entity reference property value.",
         ret="A reference to this object.")
    public IPropertyAccess set(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                               String prop, 
                               @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                               ModelEntity value);

    /**
     * If an argument's static type implements more than one of DataSource, ModelEntity and
     * FormObject, and none of these extends another, the call is ambiguous and needs a cast to
     * choose.
     */
    @ApiDoc.MethodDoc(doc="Sets an entity reference property value.",
         ret="A reference to this object.")
    public IPropertyAccess set(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                               String prop, 
                               @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                               FormObject value);

    /**
     * The value comes before the index, the reverse of the getters' (prop, index) order;
     * setIndex("p", "x", 2) writes "x" at element 2.
     */
    @ApiDoc.MethodDoc(doc="Sets a string array property element value.",
         ret="A reference to this object.")
    public IPropertyAccess setIndex(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                                    String prop,
                                    @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                                    String value,
                                    @ApiDoc.ParamDoc(name="index", doc="The index within the array.") 
                                    int index);

    /**
     * setIndex("p", "x", 1, 0) writes "x" to the cell the two-index getString reads as
     * getString("p", 1, 0): firstIndex 1, secondIndex 0.
     */
    @ApiDoc.MethodDoc(doc="Sets a string matrix property element value.",
         ret="A reference to this object.")
    public IPropertyAccess setIndex(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                                    String prop,
                                    @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                                    String value,
                                    @ApiDoc.ParamDoc(name="firstIndex", doc="The first index within the matrix.") 
                                    int firstIndex,
                                    @ApiDoc.ParamDoc(name="secondIndex", doc="The second index within the matrix.") 
                                    int secondIndex);

    /**
     * Takes the same argument count as the one-element form, so the value's type decides: a String
     * writes one element, a String[] replaces one row.
     */
    @ApiDoc.MethodDoc(doc="Sets a string matrix property array value.",
         ret="A reference to this object.")
    public IPropertyAccess setIndex(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                                    String prop,
                                    @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                                    String[] value,
                                    @ApiDoc.ParamDoc(name="index", doc="The array index within the matrix.") 
                                    int index);

    /**
     * Returns a primitive double, so unlike getString it has no null with which to signal an
     * absent value.
     */
    @ApiDoc.MethodDoc(doc="Gets a double property.",
         ret="The value of the property.")
    public double getDouble(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                            String prop);

    /**
     * Takes the same arguments as getDoubleArray(prop, index), which returns a whole row instead
     * of one double.
     */
    @ApiDoc.MethodDoc(doc="Gets a double property element within an array.",
         ret="The value of the array property element.")
    public double getDouble(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                            String prop,
                            @ApiDoc.ParamDoc(name="index", doc="The index within the array.") 
                            int index);

    /**
     * getDouble("p", 2, 3) reads the cell at firstIndex 2, secondIndex 3.
     */
    @ApiDoc.MethodDoc(doc="Gets a double property element within a matrix.",
         ret="The value of the matrix property element.")
    public double getDouble(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                            String prop,
                            @ApiDoc.ParamDoc(name="firstIndex", doc="The first index within the matrix.") 
                            int firstIndex,
                            @ApiDoc.ParamDoc(name="secondIndex", doc="The second index within the matrix.") 
                            int secondIndex);

    /**
     * The write counterpart is set(String, double[]).
     */
    @ApiDoc.MethodDoc(doc="Gets a double property array.",
         ret="The value of the property array.")
    public double[] getDoubleArray(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                                   String prop);

    /**
     * The write counterpart is setIndex(String, double[], int).
     */
    @ApiDoc.MethodDoc(doc="Gets a double property array within a matrix.",
         ret="The row in the matrix.")
    public double[] getDoubleArray(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                                   String prop,
                                   @ApiDoc.ParamDoc(name="index", doc="The row index in the matrix.") 
                                   int index);

    /**
     * A single cell can be read without fetching the matrix through the two-index getDouble.
     */
    @ApiDoc.MethodDoc(doc="Gets a double property matrix.",
         ret="The value of the property matrix.")
    public double[][] getDoubleMatrix(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                                      String prop);

    /**
     * An int argument picks the int overload, because int is more specific than double: set("p",
     * 3) goes there and set("p", 3.0) comes here. A long or float has no overload of its own, so
     * set("p", 3L) widens to double and lands here.
     */
    @ApiDoc.MethodDoc(doc="Sets a double property value.",
         ret="A reference to this object.")
    public IPropertyAccess set(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                               String prop, 
                               @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                               double value);

    /**
     * A primitive array never converts to another element type, so an int[] always goes to
     * set(String, int[]) and never here.
     */
    @ApiDoc.MethodDoc(doc="Sets a double array property value.",
         ret="A reference to this object.")
    public IPropertyAccess set(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                               String prop, 
                               @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                               double[] value);

    /**
     * As with single arrays, an int[][] never converts to double[][], so the declared element type
     * picks the overload.
     */
    @ApiDoc.MethodDoc(doc="Sets a double matrix property value.",
         ret="A reference to this object.")
    public IPropertyAccess set(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                               String prop, 
                               @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                               double[][] value);

    /**
     * setIndex("p", 2, 4) would bind to the int overload, because int is more specific. Pass 2.0
     * or a double variable to reach this one.
     */
    @ApiDoc.MethodDoc(doc="Sets a double array property element value.",
         ret="A reference to this object.")
    public IPropertyAccess setIndex(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                                    String prop,
                                    @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                                    double value,
                                    @ApiDoc.ParamDoc(name="index", doc="The index within the array.") 
                                    int index);

    /**
     * setIndex("p", 1.5, 0, 2) writes 1.5 at firstIndex 0, secondIndex 2; the value is the first
     * number after the name.
     */
    @ApiDoc.MethodDoc(doc="Sets a double matrix property element value.",
         ret="A reference to this object.")
    public IPropertyAccess setIndex(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                                    String prop,
                                    @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                                    double value,
                                    @ApiDoc.ParamDoc(name="firstIndex", doc="The first index within the matrix.") 
                                    int firstIndex,
                                    @ApiDoc.ParamDoc(name="secondIndex", doc="The second index within the matrix.") 
                                    int secondIndex);

    /**
     * Replaces one matrix row; its read counterpart is getDoubleArray(String, int).
     */
    @ApiDoc.MethodDoc(doc="Sets a double matrix property array value.",
         ret="A reference to this object.")
    public IPropertyAccess setIndex(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                                    String prop,
                                    @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                                    double[] value,
                                    @ApiDoc.ParamDoc(name="index", doc="The array index within the matrix.") 
                                    int index);

    /**
     * Returns a primitive int; the int getters mirror the double ones overload for overload.
     */
    @ApiDoc.MethodDoc(doc="Gets an integer property.",
         ret="The value of the property.")
        public int getInt(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                          String prop);

    /**
     * Takes the same arguments as getIntArray(prop, index), which returns a whole row.
     */
    @ApiDoc.MethodDoc(doc="Gets an integer property element within an array.",
         ret="The value of the array property element.")
        public int getInt(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                          String prop,
                          @ApiDoc.ParamDoc(name="index", doc="The index within the array.") 
                          int index);

    /**
     * Reads the cell at firstIndex, then secondIndex.
     */
    @ApiDoc.MethodDoc(doc="Gets an integer property element within a matrix.",
         ret="The value of the matrix property element.")
        public int getInt(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                          String prop,
                          @ApiDoc.ParamDoc(name="firstIndex", doc="The first index within the matrix.") 
                          int firstIndex,
                          @ApiDoc.ParamDoc(name="secondIndex", doc="The second index within the matrix.") 
                          int secondIndex);

    /**
     * The write counterpart is set(String, int[]).
     */
    @ApiDoc.MethodDoc(doc="Gets an integer property array.",
         ret="The value of the property array.")
    public int[] getIntArray(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                             String prop);

    /**
     * The write counterpart is setIndex(String, int[], int).
     */
    @ApiDoc.MethodDoc(doc="Gets an integer property array within a matrix.",
         ret="The row in the matrix.")
    public int[] getIntArray(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                             String prop,
                             @ApiDoc.ParamDoc(name="index", doc="The row index in the matrix.") 
                             int index);

    /**
     * The write counterpart is set(String, int[][]).
     */
    @ApiDoc.MethodDoc(doc="Gets an integer property matrix.",
         ret="The value of the property matrix.")
    public int[][] getIntMatrix(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                                String prop);

    /**
     * Chosen for int arguments and for byte, short and char, which widen to int; a long skips this
     * overload and widens to the double setter.
     */
    @ApiDoc.MethodDoc(doc="Sets an integer property value.",
         ret="A reference to this object.")
    public IPropertyAccess set(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                               String prop, 
                               @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                               int value);

    /**
     * Only an int[] binds here; a long[] or short[] matches no set overload and fails to compile.
     */
    @ApiDoc.MethodDoc(doc="Sets an integer array property value.",
         ret="A reference to this object.")
    public IPropertyAccess set(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                               String prop, 
                               @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                               int[] value);

    @ApiDoc.MethodDoc(doc="Sets an integer matrix property value.",
         ret="A reference to this object.")
    public IPropertyAccess set(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                               String prop, 
                               @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                               int[][] value);

    /**
     * Value and index are both int here, so order alone separates them: setIndex("p", 7, 3) stores
     * 7 at index 3, while setIndex("p", 3, 7) stores 3 at index 7.
     */
    @ApiDoc.MethodDoc(doc="Sets an integer array property element value.",
         ret="A reference to this object.")
    public IPropertyAccess setIndex(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                                    String prop,
                                    @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                                    int value,
                                    @ApiDoc.ParamDoc(name="index", doc="The index within the array.") 
                                    int index);

    /**
     * The three ints after the name are read as value, firstIndex, secondIndex, so setIndex("p",
     * 9, 1, 2) writes 9 to cell (1, 2).
     */
    @ApiDoc.MethodDoc(doc="Sets an integer matrix property element value.",
         ret="A reference to this object.")
    public IPropertyAccess setIndex(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                                    String prop,
                                    @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                                    int value,
                                    @ApiDoc.ParamDoc(name="firstIndex", doc="The first index within the matrix.") 
                                    int firstIndex,
                                    @ApiDoc.ParamDoc(name="secondIndex", doc="The second index within the matrix.") 
                                    int secondIndex);

    /**
     * Writes one whole row; getIntArray(String, int) reads it back.
     */
    @ApiDoc.MethodDoc(doc="Sets an integer matrix property array value.",
         ret="A reference to this object.")
    public IPropertyAccess setIndex(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                                    String prop,
                                    @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                                    int[] value,
                                    @ApiDoc.ParamDoc(name="index", doc="The array index within the matrix.") 
                                    int index);

    /**
     * boolean never converts to or from a numeric type, so only boolean arguments, or Boolean
     * after unboxing, reach the boolean overloads.
     */
    @ApiDoc.MethodDoc(doc="Gets a boolean property.",
         ret="The value of the property.")
    public boolean getBoolean(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                              final String prop);

    @ApiDoc.MethodDoc(doc="Gets a boolean property element within an array.",
         ret="The value of the array property element.")
    public boolean getBoolean(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                              String prop, 
                              @ApiDoc.ParamDoc(name="index", doc="The index within the array.") 
                              int index);

    /**
     * Reads the cell at firstIndex, then secondIndex, as in the other families.
     */
    @ApiDoc.MethodDoc(doc="Gets a boolean property element within a matrix.",
         ret="The value of the matrix property element.")
    public boolean getBoolean(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                              String prop,
                              @ApiDoc.ParamDoc(name="firstIndex", doc="The first index within the matrix.") 
                              int firstIndex,
                              @ApiDoc.ParamDoc(name="secondIndex", doc="The second index within the matrix.") 
                              int secondIndex);

    @ApiDoc.MethodDoc(doc="Gets a boolean property array.",
         ret="The value of the property array.")
    public boolean[] getBooleanArray(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                                     String prop);

    /**
     * Takes the same arguments as getBoolean(prop, index), but returns the whole boolean[] row.
     */
    @ApiDoc.MethodDoc(doc="Gets a boolean property array within a matrix.",
         ret="The row in the matrix.")
    public boolean[] getBooleanArray(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                                     String prop,
                                     @ApiDoc.ParamDoc(name="index", doc="The row index in the matrix.") 
                                     int index);

    @ApiDoc.MethodDoc(doc="Gets a boolean property matrix.",
         ret="The value of the property matrix.")
    public boolean[][] getBooleanMatrix(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                                        String prop);

    /**
     * A Boolean argument matches none of the reference set overloads, so Java unboxes it and picks
     * this one.
     */
    @ApiDoc.MethodDoc(doc="Sets a boolean property value.",
         ret="A reference to this object.")
    public IPropertyAccess set(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                               String prop, 
                               @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                               boolean value);

    @ApiDoc.MethodDoc(doc="Sets a boolean array property value.",
         ret="A reference to this object.")
    public IPropertyAccess set(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                               String prop,
                               @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                               boolean[] value);

    @ApiDoc.MethodDoc(doc="Sets a boolean matrix property value.",
         ret="A reference to this object.")
    public IPropertyAccess set(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                               String prop,
                               @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                               boolean[][] value);

    /**
     * setIndex("p", true, 0) writes true at element 0; the value precedes the index, as in the
     * other families.
     */
    @ApiDoc.MethodDoc(doc="Sets a boolean array property element value.",
         ret="A reference to this object.")
    public IPropertyAccess setIndex(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                                    String prop,
                                    @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                                    boolean value,
                                    @ApiDoc.ParamDoc(name="index", doc="The index within the array.") 
                                    int index);

    /**
     * setIndex("p", false, 2, 1) writes false to the cell at firstIndex 2, secondIndex 1.
     */
    @ApiDoc.MethodDoc(doc="Sets a boolean matrix property element value.",
         ret="A reference to this object.")
    public IPropertyAccess setIndex(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                                    String prop,
                                    @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                                    boolean value,
                                    @ApiDoc.ParamDoc(name="firstIndex", doc="The first index within the matrix.") 
                                    int firstIndex,
                                    @ApiDoc.ParamDoc(name="secondIndex", doc="The second index within the matrix.") 
                                    int secondIndex);

    /**
     * Replaces one matrix row; getBooleanArray(String, int) reads it back.
     */
    @ApiDoc.MethodDoc(doc="Sets a boolean matrix property array value.",
         ret="A reference to this object.")
    public IPropertyAccess setIndex(@ApiDoc.ParamDoc(name="prop", doc="The name of the property.") 
                                    String prop,
                                    @ApiDoc.ParamDoc(name="value", doc="The new value.") 
                                    boolean[] value,
                                    @ApiDoc.ParamDoc(name="index", doc="The array index within the matrix.") 
                                    int index);
}
