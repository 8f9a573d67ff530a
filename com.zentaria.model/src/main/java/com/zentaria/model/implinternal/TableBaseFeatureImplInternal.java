/*
 * Wraps a dbimodel table feature and exposes its rows, columns, headers, real and imaginary data
 * and file saving through the public TableBaseFeature type. Nearly every method forwards straight
 * to the wrapped table. removeRows is the only one with logic of its own: it turns a batch removal
 * into repeated single-row removals on the wrapped table.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.TableBaseFeature;

/**
 * Class embedding table base feature
 */
public class TableBaseFeatureImplInternal extends ResultBaseFeatureImplInternal implements TableBaseFeature {

	/**
	 * Same object passed to the superclass, held under its table type so the table calls below can
	 * be made directly.
	 */
	private com.zentaria.model.dbimodel.TableBaseFeature internal;

	/**
	 * Class embedding table base feature
	 * @param internal
	 */
	protected TableBaseFeatureImplInternal(com.zentaria.model.dbimodel.TableBaseFeature internal) {
		super(internal);
		this.internal = internal;
	}

	public void clearTableData() {internal.clearTableData();}

	public String[] getColumnHeaders() {return internal.getColumnHeaders();}

	public double[][] getImag() {return internal.getImag();}

	public double[] getImagRow(int row) {return internal.getImagRow(row);}

	public int getNRows() {return internal.getNRows();}

	public double[][] getReal() {return internal.getReal();}

	public double[] getRealRow(int row) {return internal.getRealRow(row);}

	public String[][] getTableData(boolean unitSysDep) {return internal.getTableData(unitSysDep);}

	public String[] getTableRow(int row, boolean unitSysDep) {return internal.getTableRow(row, unitSysDep);}

	public boolean isComplex() {return internal.isComplex();}

	public void removeColumn(int col) {internal.removeColumn(col);}

	public void removeRow(int row) {internal.removeRow(row);}

	public void save(String filename) {internal.save(filename);}

	public void save(String filename, boolean replaceDots) {internal.save(filename, replaceDots);}

	public void saveFile(String filename) {internal.saveFile(filename);}

	public void saveFile(String filename, String format, String delimiter, boolean header, boolean unitSysDep) {internal.saveFile(filename, format, delimiter, header, unitSysDep);}

	public void saveFile(String filename, boolean appendMode, String format, String delimiter, boolean header, boolean unitSysDep) {internal.saveFile(filename, appendMode, format, delimiter, header, unitSysDep);}

	public void setColumnHeaders(String[] headers) {internal.setColumnHeaders(headers);}

	public void setTableData(double[][] real) {internal.setTableData(real);}

	public void setTableData(double[][] real, double[][] imag) {internal.setTableData(real, imag);}

	

	public String[] getRowHeaders() {
		return internal.getRowHeaders();
	}

	/**
	 * Rows go from the highest index down, so the indices still to remove keep pointing at the
	 * same rows.
	 */
	public void removeRows(int[] rowidcs) {
		// Assuming sortUnique gives ascending indices without repeats, input {4, 1, 4} becomes [1,
		// 4]. Row 4 is removed first, then row 1; removing row 1 first would shift old row 4 to
		// index 3. A repeated index would remove a second, different row. An empty result makes
		// the loop do nothing.
		int[] sorted = com.zentaria.util.methods.ArrayUtil.sortUnique(rowidcs);
		for (int i = sorted.length - 1; i >= 0; i--)
			internal.removeRow(sorted[i]);
	}

	public void save(String filename, boolean fullPrecision, boolean header, boolean rowHeader, boolean overwrite) {
		internal.save(filename, fullPrecision, header, rowHeader, overwrite);
	}
}
