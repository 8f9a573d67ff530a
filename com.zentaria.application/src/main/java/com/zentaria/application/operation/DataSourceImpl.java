/*
 * Wraps one declared variable as an API data source. Every read and write goes straight to one
 * property of the application node, so the object holds no value of its own. Methods that take a
 * path address a sub-property under that property. As a choice list, the variable is a string
 * matrix of two-entry rows, value then display name, and each edit rewrites the whole matrix.
 */
package com.zentaria.application.operation;

import com.zentaria.api.ChoiceList;
import com.zentaria.api.DataSource;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A variable of an application's declarations: the application's property that holds its value. A
 * choice list's rows are its values and their display names.
 */
public class DataSourceImpl implements ChoiceList {

	/**
	 * The application node whose property holds the value; every getter and setter delegates to
	 * it.
	 */
	private final AppFeature app;
	/**
	 * The property name that reads and writes use; name and type are only reported by getName and
	 * getType.
	 */
	private final String propName;
	private final String name;
	private final String type;

	DataSourceImpl(AppFeature app, String propName, String name, String type) {
		this.app = app;
		this.propName = propName;
		this.name = name;
		this.type = type;
	}

	/** The name of the application's property that holds the value. */
	String getPath() {
		return this.propName;
	}

	/**
	 * A null or empty dspath gives the property itself; with propName "var1" and dspath "x" the
	 * result is "var1/x".
	 */
	private String sub(String dspath) {
		return dspath == null || dspath.isEmpty() ? this.propName : this.propName + "/" + dspath;
	}

	@Override
	public DataSource set(String dspath, double value) {
		this.app.set(sub(dspath), value);
		return this;
	}

	@Override
	public DataSource set(String dspath, double[] value) {
		this.app.set(sub(dspath), value);
		return this;
	}

	@Override
	public DataSource set(String dspath, String s) {
		this.app.set(sub(dspath), s);
		return this;
	}

	@Override
	public DataSource set(boolean value) {
		this.app.set(this.propName, value);
		return this;
	}

	@Override
	public DataSource set(boolean[] value) {
		this.app.set(this.propName, value);
		return this;
	}

	@Override
	public DataSource set(boolean[][] value) {
		this.app.set(this.propName, value);
		return this;
	}

	@Override
	public DataSource set(double value) {
		this.app.set(this.propName, value);
		return this;
	}

	@Override
	public DataSource set(double[] value) {
		this.app.set(this.propName, value);
		return this;
	}

	@Override
	public DataSource set(double[][] value) {
		this.app.set(this.propName, value);
		return this;
	}

	@Override
	public DataSource set(int value) {
		this.app.set(this.propName, value);
		return this;
	}

	@Override
	public DataSource set(int[] value) {
		this.app.set(this.propName, value);
		return this;
	}

	@Override
	public DataSource set(int[][] value) {
		this.app.set(this.propName, value);
		return this;
	}

	@Override
	public DataSource set(String value) {
		this.app.set(this.propName, value);
		return this;
	}

	@Override
	public DataSource set(String[] value) {
		this.app.set(this.propName, value);
		return this;
	}

	@Override
	public DataSource set(String[][] value) {
		this.app.set(this.propName, value);
		return this;
	}

	@Override
	public double getDouble(String dspath) {
		return this.app.getDouble(sub(dspath));
	}

	@Override
	public double[] getDoubleArray(String dspath) {
		return this.app.getDoubleArray(sub(dspath));
	}

	@Override
	public String getString(String key) {
		// The key is joined like a dspath, so getString(null) reads the same property as
		// getString().
		return this.app.getString(sub(key));
	}

	@Override
	public int getInt() {
		return this.app.getInt(this.propName);
	}

	@Override
	public int[] getIntArray() {
		return this.app.getIntArray(this.propName);
	}

	@Override
	public int[][] getIntMatrix() {
		return this.app.getIntMatrix(this.propName);
	}

	@Override
	public double getDouble() {
		return this.app.getDouble(this.propName);
	}

	@Override
	public double[] getDoubleArray() {
		return this.app.getDoubleArray(this.propName);
	}

	@Override
	public double[][] getDoubleMatrix() {
		return this.app.getDoubleMatrix(this.propName);
	}

	@Override
	public boolean getBoolean() {
		return this.app.getBoolean(this.propName);
	}

	@Override
	public boolean[] getBooleanArray() {
		return this.app.getBooleanArray(this.propName);
	}

	@Override
	public boolean[][] getBooleanMatrix() {
		return this.app.getBooleanMatrix(this.propName);
	}

	@Override
	public String getString() {
		return this.app.getString(this.propName);
	}

	@Override
	public String[] getStringArray() {
		return this.app.getStringArray(this.propName);
	}

	@Override
	public String[][] getStringMatrix() {
		return this.app.getStringMatrix(this.propName);
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getType() {
		return this.type;
	}

	// A choice list: rows of a value and its display name.

	private List<String[]> rows() {
		// Builds a new mutable list over the current matrix, so inserting and removing rows leaves
		// the stored value as it was until setRows writes it. The row arrays are the ones the
		// matrix returned.
		List<String[]> rows = new ArrayList<String[]>();
		for (String[] row : getStringMatrix()) {
			rows.add(row);
		}
		return rows;
	}

	private DataSource setRows(List<String[]> rows) {
		// toArray with a String[0][] gives a String[][], which selects the matrix overload of set
		// and replaces the whole property. An empty list writes a matrix with no rows.
		return set(rows.toArray(new String[0][]));
	}

	@Override
	public String getValue(int row) {
		// Reads the full matrix on each call. A row index out of range, or a row with fewer than
		// two entries in getDisplayName, throws ArrayIndexOutOfBoundsException.
		return getStringMatrix()[row][0];
	}

	@Override
	public String getDisplayName(int row) {
		return getStringMatrix()[row][1];
	}

	@Override
	public String[] getValues() {
		return rows().stream().map(r -> r[0]).toArray(String[]::new);
	}

	@Override
	public String[] getDisplayNames() {
		return rows().stream().map(r -> r[1]).toArray(String[]::new);
	}

	@Override
	public DataSource setValue(String value, int row) {
		List<String[]> rows = rows();
		// Keeps the row's display name and replaces only its value. An index outside 0..size-1
		// makes List.set throw IndexOutOfBoundsException before anything is written.
		rows.set(row, new String[] { value, rows.get(row)[1] });
		return setRows(rows);
	}

	@Override
	public DataSource setDisplayName(String displayName, int row) {
		List<String[]> rows = rows();
		rows.set(row, new String[] { rows.get(row)[0], displayName });
		return setRows(rows);
	}

	@Override
	public DataSource setListRow(String value, String displayName, int row) {
		List<String[]> rows = rows();
		rows.set(row, new String[] { value, displayName });
		return setRows(rows);
	}

	@Override
	public DataSource setList(String[] values, String[] displayNames) {
		// Unequal lengths are rejected before any write, so the stored list stays as it was.
		if (values.length != displayNames.length) {
			throw new FlException("Values_and_display_names_differ_in_length");
		}
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = 0; i < values.length; i++) {
			rows.add(new String[] { values[i], displayNames[i] });
		}
		return setRows(rows);
	}

	@Override
	public DataSource addListRow(String value, String displayName, int row) {
		List<String[]> rows = rows();
		// Inserts before the row now at that index and shifts later rows down; an index equal to
		// the row count appends, as appendListRow does.
		rows.add(row, new String[] { value, displayName });
		return setRows(rows);
	}

	@Override
	public DataSource appendListRow(String value, String displayName) {
		List<String[]> rows = rows();
		rows.add(new String[] { value, displayName });
		return setRows(rows);
	}

	@Override
	public DataSource removeListRow(int row) {
		List<String[]> rows = rows();
		// The int overload of List.remove removes by index, and the later rows move up by one.
		rows.remove(row);
		return setRows(rows);
	}

	@Override
	public String getDisplayName(String value) {
		// A linear search in row order: with duplicate values, the first row's display name is
		// returned.
		for (String[] row : rows()) {
			if (row[0].equals(value)) {
				return row[1];
			}
		}
		// The error message holds the value sought and every value of the list.
		throw new FlException("Unknown_value#" + value + " " + Arrays.toString(getValues()));
	}
}
