/*
 * Property-bag contract for model features, which many feature types in this package extend. set
 * writes a whole scalar, array or matrix of String, int, double or boolean. setIndex writes a
 * single row, or a single cell addressed by row and column. Both return PropFeature, so writes can
 * be chained. The typed getters read a whole value, a single row, a row and column, or a keyed
 * entry. Table-like properties are edited with move and remove, and keyed properties through
 * setEntry, getEntryKeys and getEntryKeyIndex.
 */
package com.zentaria.model;

import java.util.List;

public interface PropFeature extends SelectionEntity
{
    String getType();

    String[] getAllowedPropertyValues(String property);

    PropFeature set(String property, String value);

    PropFeature set(String property, int value);

    PropFeature set(String property, double value);

    PropFeature set(String property, boolean value);

    PropFeature set(String property, String[] value);

    PropFeature set(String property, int[] value);

    PropFeature set(String property, double[] value);

    PropFeature set(String property, boolean[] value);

    /**
     * With an array value, setIndex writes into the given row. The scalar overloads below take
     * either just a row or a row and a col.
     */
    PropFeature setIndex(String property, String[] value, int row);

    PropFeature set(String property, String[][] value);

    PropFeature set(String property, int[][] value);

    PropFeature set(String property, double[][] value);

    PropFeature set(String property, boolean[][] value);

    PropFeature setIndex(String property, String value, int row);

    PropFeature setIndex(String property, int value, int row);

    PropFeature setIndex(String property, double value, int row);

    PropFeature setIndex(String property, boolean value, int row);

    /**
     * The row and col pair addresses one cell. For example, setIndex(p, 1.5, 2, 0) passes the
     * value 1.5 with row 2 and col 0.
     */
    PropFeature setIndex(String property, String value, int row, int col);

    PropFeature setIndex(String property, int value, int row, int col);

    PropFeature setIndex(String property, double value, int row, int col);

    PropFeature setIndex(String property, boolean value, int row, int col);

    PropFeature setIndex(String property, double[] value, int row);

    PropFeature setIndex(String property, int[] value, int row);

    PropFeature setIndex(String property, boolean[] value, int row);

    String getString(String property);

    boolean getBoolean(String property);

    double getDouble(String property);

    int getInt(String property);

    String[] getStringArray(String property);

    boolean[] getBooleanArray(String property);

    double[] getDoubleArray(String property);

    int[] getIntArray(String property);

    String[][] getStringMatrix(String property);

    boolean[][] getBooleanMatrix(String property);

    double[][] getDoubleMatrix(String property);

    int[][] getIntMatrix(String property);

    String getValueType(String property);

    boolean hasProperty(String property);

    /**
     * These keyed getters address an entry by a key string, the same kind of key that setEntry
     * writes and getEntryKeys lists.
     */
    boolean getBoolean(String property, String key);

    double getDouble(String property, String key);

    int getInt(String property, String key);

    String getString(String property, String key);

    /**
     * The row-indexed getters take one int row; only getString also has a row and col form.
     */
    boolean getBoolean(String property, int row);

    double getDouble(String property, int row);

    int getInt(String property, int row);

    String getString(String property, int row);

    String getString(String property, int row, int col);

    String[] properties();

    /**
     * Two forms of move exist. The first takes an int array of row ids and a target toRow. The
     * second takes fromRow, toRow and a count: move(p, 2, 0, 3) passes fromRow 2, toRow 0 and
     * number 3.
     */
    PropFeature move(String propName, int[] ids, int toRow);

    PropFeature move(String propName, int fromRow, int toRow, int number);

	/**
	 * Takes either one row index or an array of row indices for propName, and returns PropFeature
	 * so the call can be chained.
	 */
	PropFeature remove(String propName, int rowIndex);

	PropFeature remove(String propName, int[] rowIndices);

    PropFeature setEntry(String propName, String key, String value);

    PropFeature setEntry(String propName, String key, int value);

    PropFeature setEntry(String propName, String key, double value);

    PropFeature setEntry(String propName, String key, boolean value);

    String[] getEntryKeys(String propName);

    /**
     * Returns an int for a key of propName.
     */
    int getEntryKeyIndex(String propName, String key);

    boolean hasSelection();

    /**
     * Returns AbstractSelection; subtypes such as ProbeFeature redeclare this method to return
     * LocalSelection.
     */
    AbstractSelection selection(String property);

    /**
     * Deprecated and returns a wildcard-typed List; SelectionFeature redeclares it, still
     * deprecated.
     */
    @Deprecated
    List<?> getReferenceArray(String property);
}
