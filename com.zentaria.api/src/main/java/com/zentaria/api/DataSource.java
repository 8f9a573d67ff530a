/*
 * Common handle for a data source, in the embedded model or declared, holding booleans, ints,
 * doubles or strings as a scalar, an array or a matrix. Values go in through set overloads chosen
 * by argument type and come out through typed getters. Overloads that take a dspath string, and
 * getString with a key, name a value by string instead. ChoiceList redeclares the row-based list
 * methods with documentation.
 */
package com.zentaria.api;

import com.zentaria.util.classes.Undocumented;
import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(value = "An object that represents a data source in the embedded model or under the declarations branch.")
public interface DataSource {
	/**
	 * These differ from set(String) only by arity, so set("a", "b") passes "a" as dspath, while
	 * set("b") takes "b" as the value itself.
	 */
	@Undocumented
	DataSource set(String dspath, double value);
	@Undocumented
	DataSource set(String dspath, double[] value);
	@Undocumented
	DataSource set(String dspath, String s);

	@Undocumented
	DataSource set(boolean value);
	@Undocumented
	DataSource set(boolean[] value);
	@Undocumented
	DataSource set(boolean[][] value);
	
	@Undocumented
	DataSource set(double value);	
	@Undocumented
	DataSource set(double[] value);
	@Undocumented
	DataSource set(double[][] value);
	
	/**
	 * An int argument binds here by exact match, while 3.0 binds to set(double); each set returns
	 * a DataSource, so calls can be chained.
	 */
	@Undocumented
	DataSource set(int value);
	@Undocumented
	DataSource set(int[] value);
	@Undocumented
	DataSource set(int[][] value);
	
	@Undocumented
	DataSource set(String value);
	@Undocumented
	DataSource set(String[] value);
	@Undocumented
	DataSource set(String[][] value);

	@Undocumented
	double getDouble(String dspath);
	@Undocumented
	double[] getDoubleArray(String dspath);
	@Undocumented
	String getString(@ApiDoc.ParamDoc(name = "key", doc = "The key of the string value.") String key);

	@Undocumented
	int getInt();
	@Undocumented
	int[] getIntArray();
	@Undocumented
	int[][] getIntMatrix();

	@Undocumented
	double getDouble();
	@Undocumented
	double[] getDoubleArray();
	@Undocumented
	double[][] getDoubleMatrix();

	@Undocumented
	boolean getBoolean();
	@Undocumented
	boolean[] getBooleanArray();
	@Undocumented
	boolean[][] getBooleanMatrix();

	@Undocumented
	String getString();
	@Undocumented
	String[] getStringArray();
	@Undocumented
	String[][] getStringMatrix();

	@ApiDoc.MethodDoc(doc = "Gets the name of the data source.", ret = "The data source name.")
	String getName();

	@ApiDoc.MethodDoc(doc = "Returns the type of the data source.", ret = "The type of the data source.")
	String getType();

	/**
	 * The row-based methods mirror ChoiceList, whose ApiDoc text gives their rules, such as
	 * appending a row when the row number equals the list length.
	 */
	@Undocumented
	String getValue(int row);
	@Undocumented
	String getDisplayName(int row);
	
	@Undocumented
	String[] getValues();
	@Undocumented
	String[] getDisplayNames();
	
	@Undocumented
	DataSource setValue(String value, int row);
	@Undocumented
	DataSource setDisplayName(String displayName, int row);
		
	@Undocumented
	DataSource setListRow(String value, String displayName, int row);

	@Undocumented
	DataSource setList(String[] values, String[] displayNames);
	
	@Undocumented
	DataSource addListRow(String value, String displayName, int row);
	@Undocumented
	DataSource appendListRow(String value, String displayName);
	@Undocumented
	DataSource removeListRow(int row);
	
	@Undocumented
	String getDisplayName(String value);
}
