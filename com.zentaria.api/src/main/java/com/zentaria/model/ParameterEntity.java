/*
 * Gives typed property access to an entity that also carries parameters and a selection. The set
 * overloads write a whole scalar, array or matrix and return ParameterEntity, so writes can be
 * chained. The setIndex overloads write part of a property, one element or one row. The typed
 * getters read values back. properties, hasProperty, getValueType and getAllowedPropertyValues let
 * a caller inspect a property before writing to it.
 */
package com.zentaria.model;

public interface ParameterEntity extends ParameterContainer, SelectionEntity
{
    ParameterEntity set(String property, String value);

    ParameterEntity set(String property, boolean value);

    ParameterEntity set(String property, double value);

    ParameterEntity set(String property, int value);

    /**
     * In the deprecated set forms the indices come before the value. The setIndex overloads put
     * the value first and the indices after it.
     */
    @Deprecated
    ParameterEntity set(String property, int index, int elementIndex, String value);

    @Deprecated
    ParameterEntity set(String property, int elementIndex, String[] value);

    @Deprecated
    ParameterEntity set(String property, int elementIndex, double[] value);

    @Deprecated
    ParameterEntity set(String property, int index, String value);

    /**
     * When setIndex takes a scalar value, its single int is named elementIndex. When the value is
     * a String[] or int[], the int is named row.
     */
    ParameterEntity setIndex(String property, String value, int elementIndex);

    ParameterEntity setIndex(String property, boolean value, int elementIndex);

    ParameterEntity setIndex(String property, int value, int elementIndex);

    ParameterEntity setIndex(String property, String[] value, int row);

    ParameterEntity set(String property, String[] value);

    /**
     * The only getter declared among the setters; the remaining typed getters are grouped at the
     * end.
     */
    String[] getStringArray(String property);

    @Deprecated
    ParameterEntity set(String property, int index, int elementIndex, double value);

    /**
     * The two-index setIndex overloads take elementIndex first and index second, the reverse of
     * the deprecated form. For example, set(p, 2, 5, v) passes index 2 then elementIndex 5, while
     * the matching setIndex(p, v, 5, 2) lists them in the opposite order. Swapping the two when
     * moving off the deprecated form changes which element is written.
     */
    ParameterEntity setIndex(String property, double value, int elementIndex, int index);
    
    ParameterEntity setIndex(String property, String value, int elementIndex, int index);
    
    ParameterEntity setIndex(String property, int value, int elementIndex, int index);

    ParameterEntity setIndex(String property, double[] value, int elementIndex);

    ParameterEntity setIndex(String property, double value, int elementIndex);

    ParameterEntity set(String property, double[] value);

    ParameterEntity set(String property, int[] value);

    @Deprecated
    ParameterEntity set(String property, int index, double value);

    @Deprecated
    ParameterEntity set(String property, int index, int value);

    ParameterEntity setIndex(String property, int[] value, int row);

    @Deprecated
    ParameterEntity set(String property, int index, int elementIndex, int value);

    @Deprecated
    ParameterEntity set(String property, int elementIndex, int[] value);

    /**
     * The matrix setters take two-dimensional double, int or String arrays and have no deprecated
     * counterparts.
     */
    ParameterEntity set(String property, double[][] value);

    ParameterEntity set(String property, int[][] value);

    ParameterEntity set(String property, String[][] value);

    String[] properties();

    boolean hasProperty(String property);

    String getValueType(String property);

    String[] getAllowedPropertyValues(String property);

    /**
     * Looks up a LocalSelection by id and sits beside the no-argument selection inherited from
     * SelectionEntity. getExtraSelectionNames returns an array of selection names.
     */
    LocalSelection selection(String id);

    String[] getExtraSelectionNames();

    String getString(String property);

    boolean getBoolean(String property);

    double getDouble(String property);

    double[] getDoubleArray(String property);

    double[][] getDoubleMatrix(String property);

    /**
     * getDblStringArray and getStringMatrix both return String[][].
     */
    String[][] getDblStringArray(String property);

    String[][] getStringMatrix(String property);
}
