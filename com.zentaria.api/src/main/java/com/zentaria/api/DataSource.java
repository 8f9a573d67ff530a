package com.zentaria.api;

import com.zentaria.util.classes.br;
import com.zentaria.util.classes.d;

@d.d_2(a = "An object that represents a data source in the embedded model or under the declarations branch.")
public interface DataSource {
	/**
	 * Path-addressed setters and getters take a dspath that selects a value inside the source.
	 */
	@br
	DataSource set(String dspath, double value);
	@br
	DataSource set(String dspath, double[] value);
	@br
	DataSource set(String dspath, String s);

	/**
	 * Whole-value setters, one per type and rank: scalar, array and matrix.
	 */
	@br
	DataSource set(boolean value);
	@br
	DataSource set(boolean[] value);
	@br
	DataSource set(boolean[][] value);
	
	@br
	DataSource set(double value);	
	@br
	DataSource set(double[] value);
	@br
	DataSource set(double[][] value);
	
	@br
	DataSource set(int value);
	@br
	DataSource set(int[] value);
	@br
	DataSource set(int[][] value);
	
	@br
	DataSource set(String value);
	@br
	DataSource set(String[] value);
	@br
	DataSource set(String[][] value);

	@br
	double getDouble(String dspath);
	@br
	double[] getDoubleArray(String dspath);
	/**
	 * Takes a key naming one string value, unlike the no-argument getString below.
	 */
	@br
	String getString(@d.c(a = "key", b = "The key of the string value.") String key);

	@br
	int getInt();
	@br
	int[] getIntArray();
	@br
	int[][] getIntMatrix();

	@br
	double getDouble();
	@br
	double[] getDoubleArray();
	@br
	double[][] getDoubleMatrix();

	@br
	boolean getBoolean();
	@br
	boolean[] getBooleanArray();
	@br
	boolean[][] getBooleanMatrix();

	@br
	String getString();
	@br
	String[] getStringArray();
	@br
	String[][] getStringMatrix();

	@d.b(a = "Gets the name of the data source.", b = "The data source name.")
	String getName();

	@d.b(a = "Returns the type of the data source.", b = "The type of the data source.")
	String getType();

	/**
	 * Choice-list operations are declared here too, so callers can use them without casting to
	 * ChoiceList.
	 */
	@br
	String getValue(int row);
	@br
	String getDisplayName(int row);
	
	@br
	String[] getValues();
	@br
	String[] getDisplayNames();
	
	@br
	DataSource setValue(String value, int row);
	@br
	DataSource setDisplayName(String displayName, int row);
		
	@br
	DataSource setListRow(String value, String displayName, int row);

	@br
	DataSource setList(String[] values, String[] displayNames);
	
	@br
	DataSource addListRow(String value, String displayName, int row);
	@br
	DataSource appendListRow(String value, String displayName);
	@br
	DataSource removeListRow(int row);
	
	@br
	String getDisplayName(String value);
}
