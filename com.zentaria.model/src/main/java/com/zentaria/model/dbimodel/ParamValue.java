/*
 * Declares one parameter's value as a String[][] table that can be read whole, by flat index or by
 * row and column, as text, ints or doubles. Its setters and conversions take a ParamSpec.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.param.ParamSpec;
import com.zentaria.nativeutil.properties.PropertyValue;

public interface ParamValue extends PropertyValue {
	String[][] getValue();

	String get();

	String get( int i );

	String get( int row, int col );

	/**
	 * Each set overload returns a ParamValue instead of void, so callers should keep the returned
	 * reference, since the signature lets it differ from the receiver.
	 */
	ParamValue set( String[] newvalue, ParamSpec spec );

	ParamValue set( String[][] newvalue, ParamSpec spec );

	ParamValue set( int i, String[] newvalue, ParamSpec spec );

	void variableMapUpdate( String[][] exids );

	int length();

	int length( int i );

	int getInt();

	int getInt( int i );

	int getInt( int row, int col );

	ParamValue set( String newvalue, ParamSpec spec );

	ParamValue set( int i, String newvalue, ParamSpec spec );

	ParamValue set( int row, int col, String newvalue, ParamSpec spec );

	boolean isZero();

	boolean isZero( int index );

	String getString();

	String[] getStringArray( ParamSpec spec );

	String[][] getDblStringArray( ParamSpec spec );

	String[][] getShrinked( ParamSpec spec );

	double[] getDoubleArray( ParamSpec spec );

	double[] getDoubleArray( int i, ParamSpec spec );

	double[][] getDoubleMatrix( ParamSpec spec );

	String[][] getMatrix( int[] dims );

	String[][] getMatrix( int orgDim, int[] targetDim );

	/**
	 * Also returns a ParamValue, which callers should keep in place of the old one.
	 */
	ParamValue updateValue( ParamSpec errorSpec );

	String getTag();

	ModelEntity getContainer();

	boolean isEvaluatingDefault();

	void setEvaluatingDefault(boolean evaluatingDefault);
}
