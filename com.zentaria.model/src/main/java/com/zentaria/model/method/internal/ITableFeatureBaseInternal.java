/*
 * Internal table feature contract: real and imaginary data rows, column headers, warning rows, and
 * flags for updating and duplication.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.TableBaseFeature;

import java.util.List;

public interface ITableFeatureBaseInternal extends TableBaseFeature {
	/**
	 * Real and imaginary parts are held as separate lists of double rows.
	 */
	List<double[]> realData();

	List<double[]> imagData();

	/**
	 * Takes a string and returns headers, apart from the plain accessor below.
	 */
	String[] getColumnHeaders(String dataColumnHeaders);

	String[] columnHeaders(); /* get */

	void columnHeaders(String[] headers); /* set */

	String[] getColumnHeadersGen();

	void setColumnHeadersGen(String[] headers);

	/**
	 * Warnings are held as a list of boolean arrays.
	 */
	List<boolean[]> warnings();

	/**
	 * Takes a canBypass flag, and isUpdating reads the state back.
	 */
	void updating(boolean canBypass);

	boolean isUpdating();

	void duplication(boolean _isDuplication);

	boolean isDuplication();
}
