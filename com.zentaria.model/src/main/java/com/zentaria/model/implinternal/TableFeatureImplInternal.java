/*
 * Extends the table wrapper with ways to fill a table: adding single rows or batches of rows, with
 * or without imaginary parts and warning flags, adding columns, and loading or importing data from
 * files. Each of these forwards unchanged to the wrapped dbimodel table feature. The nested
 * property feature list is returned through ExternalUtil.returnObject, so callers see the public
 * PropFeatureList type.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.PropFeature;
import com.zentaria.model.PropFeatureList;
import com.zentaria.model.TableFeature;
import com.zentaria.model.util.ExternalUtil;

/**
 * Internal class for tables
 */
public class TableFeatureImplInternal extends TableBaseFeatureImplInternal implements TableFeature {

	/**
	 * Same object as the superclass holds, typed as a table feature so the filling and loading
	 * calls below reach it without a cast.
	 */
	private com.zentaria.model.dbimodel.TableFeature internal;

	/**
	 * Class embedding internal instance of tableFeature
	 * @param internal
	 */
	protected TableFeatureImplInternal(com.zentaria.model.dbimodel.TableFeature internal) {
		super(internal);
		this.internal = internal;
	}

	public void addColumns(String[] unused, double[][] column) {internal.addColumns(unused, column);}

	public void addColumns(String[] unused, double[][] real, double[][] imag) {internal.addColumns(unused, real, imag);}

	public void addRow(double[] row) {internal.addRow(row);}

	public void addRow(double[] real, double[] imag) {internal.addRow(real, imag);}

	public void addRowAndWarnings(double[] row, boolean[] warnings) {internal.addRowAndWarnings(row, warnings);}

	public void addRowAndWarnings(double[] real, double[] imag, boolean[] warnings) {internal.addRowAndWarnings(real, imag, warnings);}

	public PropFeatureList<PropFeature> feature() {return ExternalUtil.returnObject(internal.feature(), true);}

	public double[][] getFilledImag() {return internal.getFilledImag();}

	public double[][] getFilledReal() {return internal.getFilledReal();}

	public void importData(String filename) {internal.importData(filename);}

	public void loadFile(String filename) {internal.loadFile(filename);}

	public void loadFile(String filename, String format, String delimiter) {internal.loadFile(filename, format, delimiter);}

	

	public void addRows(double[][] rdat) {
		internal.addRows(rdat);
	}

	public void addRows(double[][] rDat, double[][] iDat) {
		internal.addRows(rDat, iDat);
	}

	/**
	 * Warning flags travel alongside the row data in one call; matching flags to rows is left to
	 * the wrapped table, since nothing is checked here.
	 */
	public void addRowsAndWarnings(double[][] rDat, boolean[][] warn) {
		internal.addRowsAndWarnings(rDat, warn);
	}

	public void addRowsAndWarnings(double[][] rDat, double[][] iDat, boolean[][] warn) {
		internal.addRowsAndWarnings(rDat, iDat, warn);
	}
}
