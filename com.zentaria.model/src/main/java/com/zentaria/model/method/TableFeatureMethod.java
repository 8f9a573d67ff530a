/*
 * Provides the operations for a table feature: adding rows and columns, removing columns,
 * importing, clearing and duplicating, and rearranging sweep data into a "filled" two-parameter
 * grid. When rows or columns are added, the values are appended to the table file unless
 * "storetable" is "inmodel". They are kept in the in-memory lists unless it is "onfile", and the
 * row count is capped by "tablebuffersize". fillCollector is the one place that maps each cell of
 * the grid to a stored row and column. It drives a TableCellSink, which turns the cells into
 * display strings, a real or imaginary matrix, or a flat array for PostData. Most changes to the
 * data clear the filled flag, so the grid has to be rebuilt.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.ProbeFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SOL_ANALYSIS_TYPES;
import com.zentaria.model.dbimodel.TableBaseFeature;
import com.zentaria.model.dbimodel.TableFeature;
import com.zentaria.model.method.internal.ITableFeatureBaseInternal;
import com.zentaria.model.method.internal.ITableFeatureInternal;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.TableFileUtil;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.post.PostDataFactory;
import com.zentaria.nativeutil.ClientFileService;
import com.zentaria.nativeutil.data.TableDataEvent;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlNumberUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.List;

/**
 * Adds filled-layout handling, buffered row appends and state duplication on top of the shared
 * table-feature behaviour.
 */
public class TableFeatureMethod extends TableBaseFeatureMethod {

	public TableFeatureMethod(PrimitiveModelEntity me) {
		super(me);
	}

	@Override
	public TableFeature getMe() {
		// The cast throws ClassCastException if the wrapped entity is not a TableFeature.
		return (TableFeature) getEntity();
	}
	
	@Override
	public ITableFeatureInternal getInternalMe() {
		return (ITableFeatureInternal) getEntity();		
	}
	
	/**
	 * Sink that formats each cell as text: setCell reads source row i1 and column j1 of realData,
	 * and of imagData when it is present, and writes output cell (i, j).
	 */
	private class StringCellCollector implements TableCellSink {
	    String cells[][];
	    double realData[][], imagData[][];
	    private final FormatSettings settings;
	    
	    public StringCellCollector(FormatSettings settings, double realData[][], double imagData[][]) {
	    	this.settings = settings;
	    	this.realData = realData;
	    	this.imagData = imagData;
	    }
	    @Override
		public void allocate(int nRows, int nCols) {
            cells = new String[nRows][nCols];
        }
	    @Override
		public void fillFirstColumn(double data[]) {
	      for (int i = 0; i < cells.length; i++) {
	        // Column 0 holds the formatted row-parameter values; data must be at least as long as
	        // the number of allocated rows, which holds because fillCollector passes the row
	        // parameter's own value array.
	        cells[i][0] = formatNumber(data[i], settings);
	      }
	    }
	    @Override
		public void setCell(int i, int j, int i1, int j1) {
			cells[i][j] = 	formatCell(i1, j1, settings, realData, imagData);
	    }
	    
	    public String[][] getCells() {
	    	// Returns an empty array if allocate was never called.
	    	if (cells == null) return new String[0][];
	    	return cells;
	    }
	}
	
	/**
	 * Sink that builds a numeric matrix for either the real or the imaginary part; column 0 holds
	 * the row-parameter values.
	 */
	private class DoubleCellCollector implements TableCellSink {
	    double values[][];
	    private List<double[]> parts;
	    private final boolean realPart;

		public DoubleCellCollector(boolean realPart) {
			this.realPart = realPart;
			// The constructor refreshes the table and fetches the stored rows itself, so creating
			// a collector has side effects. The imaginary list is used only after padImagData has
			// been applied to both lists.
			updateIfNeeded(false);
			RetrievalReturn rr = retrieveData(false);
			if (realPart) {
				parts = rr.real;
			} else {
				padImagData(rr.real, rr.imag);
				parts = rr.imag;
			}
		}
		
	    @Override
		public void allocate(int nRows, int nCols) {
			values = new double[nRows][nCols];
        }
	    @Override
		public void fillFirstColumn(double data[]) {
	    	// The parameter values are real, so the imaginary matrix gets zeros in column 0.
	    	if (realPart) {
		    	for (int i = 0; i < values.length; i++) {
		    		values[i][0] = data[i];
		    	}
	    	} else {
		    	for (int i = 0; i < values.length; i++) {
		    		values[i][0] = 0;
		    	}
	    	}
	    }
	    @Override
		public void setCell(int i, int j, int i1, int j1) {
			// i1 selects the stored row and j1 the position within that row.
			values[i][j] = 	(parts.get(i1)[j1]);
	    }
	    
	    public double[][] getValues() {
	    	if (values == null) return new double[0][];
	    	return values;
	    }
	}
	
	/**
	 * Sink that flattens the data cells column by column into one array and drops the parameter
	 * column, as the data for a two-dimensional PostData.
	 */
	private class FlatDoubleCollector implements TableCellSink {
	    double values[];
	    private List<double[]> parts;
		private int stride;

		public FlatDoubleCollector(boolean realPart) {
			updateIfNeeded(false);
			RetrievalReturn rr = retrieveData(false);
			if (realPart) {
				parts = rr.real;
			} else {
				padImagData(rr.real, rr.imag);
				parts = rr.imag;
			}
		}
	    @Override
		public void allocate(int nRows, int nCols) {
	    	// stride is the row count, so the cell (i, j) is stored at stride*(j-1)+i. For
	    	// example, with 3 rows the cell (1, 2) goes to index 4.
	    	stride = nRows;
			// One column fewer, because column 0 holds the parameter values; allocate(0, 0) gives
			// a zero-length array.
			values = new double[nRows * (nCols - 1)];
        }
	    @Override
		public void fillFirstColumn(double data[]) {
	    }
	    @Override
		public void setCell(int i, int j, int i1, int j1) {
			values[stride * (j - 1) + i] = parts.get(i1)[j1];
	    }
	    
	    public double[] getValues() {
	    	if (values == null) return new double[0];
	    	return values;
	    }
	}
	
	@Override
	public String[] getColumnHeaders() {
		// The stored "format" is used only when the property exists and has a value; otherwise the
		// headers follow the "all" layout.
		String format = (hasProperty("format") && getMe().hasPropValue("format")) ? getMigratedString("format") : "all";
		return getColumnHeaders(format);
	}
	
	@Override
	public String[] getColumnHeaders(String format) {
		// Filled headers are built only when the table is currently filled. Otherwise, or when
		// rows or cols is "none", the plain stored headers are returned.
		if ("filled".equals(format) && getMe().isFilled()) {
			String rowsName = getMigratedString("rows");
			String colsName = getMigratedString("cols");
			if ("none".equals(rowsName) || "none".equals(colsName)) {
				return getInternalMe().columnHeaders(); 
			}
			int dataCol = getMe().getInt("datacol");
			String headerData[] = getMe().getHeaderData(); 
			String filledPNames[] = getMe().getFilledPNames();
			int colIndex = FlStringUtil.indexOf(filledPNames, colsName);
			int rowIndex = FlStringUtil.indexOf(filledPNames, rowsName);
			String filledPDescriptions[] = getMe().getFilledPDescriptions();
			double filledPVals[][] = getMe().getFilledPVals();
			
			// One header per column-parameter value, plus one for the row-parameter column.
			String headers[] = new String[1 + filledPVals[colIndex].length];
			headers[0] = filledPDescriptions[rowIndex];
			
			String description = "", descriptionMode = getMigratedString("descr");
			if ("data".equals(descriptionMode)) {
				// datacol is 1-based, so datacol 1 selects headerData[0].
				description = headerData[dataCol-1];
			} else if ("manual".equals(descriptionMode)) {
				description = getMigratedString("descrmanual");
			}
			// For example, with a column parameter described as "T" with values 1 and 2 and a
			// description "v", the headers are "T=1, v" and "T=2, v"; with a blank description the
			// ", ..." part is left out.
			String suffix = description.trim().length() > 0 ? 
					(", " + description) : "";
			int precision = Preferences.getInstance().
					getIntegerPreference("general.precision.output");
			for (int i=0; i < filledPVals[colIndex].length; i++) {
				headers[i+1] = filledPDescriptions[colIndex] + "=" + FlNumberUtil.formatNumber(filledPVals[colIndex][i], precision, true) + suffix; 
			}
			return headers;
		}
		
		return getInternalMe().columnHeaders();
	}
	
	/**
	 * Turns the zero-based number of a parameter set into one value index for each filled
	 * parameter. The row and column parameters get -1, and the last remaining parameter varies
	 * fastest. For example, with sizes [2,3,4,5], rows at index 1 and cols at index 3, the strides
	 * are multi[2]=1 and multi[0]=4. Set 6 then decodes to [1,-1,2,-1].
	 */
	private int[] computeFixedIndices(int paramSet, String rowsName, String colsName) {
		String filledPNames[] = getMe().getFilledPNames();
		double filledPVals[][] = getMe().getFilledPVals();
		
		int rowIndex = FlStringUtil.indexOf(filledPNames, rowsName);
		int colIndex = FlStringUtil.indexOf(filledPNames, colsName);
		
		int indices[] = new int[filledPNames.length];
		int multi[] = new int[filledPNames.length];
		
		int last = -1;
		for (int i=multi.length-1; i >= 0; i--) { // skip rows, cols
		    if (i == rowIndex || i == colIndex) continue;
		    if (last == -1) {
		    	multi[i] = 1;
		    } else {
		    	// Each stride is the previous kept parameter's stride times its number of values,
		    	// which skips the rows and cols parameters.
		    	multi[i] = multi[last]*filledPVals[last].length;
		    }
			last = i;
		}
		for (int i=0; i < filledPNames.length; i++) {
			if (i == rowIndex || i == colIndex) {
				indices[i]=-1;
			} else {
				indices[i] = (paramSet / multi[i]) % filledPVals[i].length;
			}
		}
		
		return indices;
	}
	
	private String formatCell(int row, int col, FormatSettings settings, double realData[][], double imagData[][]) {
		// A non-null imagData makes every cell complex.
		if (imagData != null)
			return formatComplexNumber(realData[row][col], imagData[row][col], settings);
		else
			return formatNumber(realData[row][col], settings);
	}

	@Override
	protected void trimBuffers() {
		// For this feature, trimming only drops the filled state; the next filled view rebuilds
		// it.
		getMe().setFilled(false);
	}
	
	@Override
	public void removeColumn(int columnIndex) {
		String preHeaders[] = getColumnHeaders();
		// An out-of-range index leaves the filled flag and the input settings untouched, but is
		// still passed to the base removal.
		if (preHeaders != null && columnIndex >= 0 && columnIndex < preHeaders.length) {
			getMe().setFilled(false);
			// Removing an input column (an index below nInput) detaches the table from its
			// solution input via makeUserDefined, which also sets nInput to 0.
			if (columnIndex < getMe().getNInput())
				getMe().makeUserDefined();
		}
		super.removeColumn(columnIndex);
	}
	
	/**
	 * Removes entry columnIndex from every row in place. Null rows and rows that are too short are
	 * left as they are. For example, [a,b,c] with index 1 becomes [a,c].
	 */
	@Override
	public void removeColumnData(List<double[]> cols, int columnIndex) {	
		if (cols.size()>0) {
			for (int i = 0; i < cols.size(); i++) {
				double[] data = cols.get(i);
				if (data != null && data.length > columnIndex) {
					double[] newData = new double[data.length-1];
					System.arraycopy(data, 0, newData, 0, columnIndex);
					System.arraycopy(data, columnIndex+1, newData, columnIndex, newData.length-columnIndex);
					cols.set(i, newData);
				}
			}
		}
	}
	
	@Override
	public void removeWarningColumns(int columnIndex) {
		// Tables without warnings skip this step. Otherwise each warnings row is shortened in the
		// same way as the data rows, so the columns stay aligned.
		if (getMe().hasWarnings()) {
			List<boolean[]> warnings = getInternalMe().warnings();
			for (int i = 0; i < warnings.size(); i++) {
			    boolean[] data = warnings.get(i);
			    if (data != null && data.length > columnIndex) {
			    	boolean[] newData = new boolean[data.length-1];
			    	System.arraycopy(data, 0, newData, 0, columnIndex);
			    	System.arraycopy(data, columnIndex+1, newData, columnIndex, newData.length-columnIndex);
			    	warnings.set(i, newData);
			    }
			}
		}
	}
	
	@Override
	protected String[][] formatTable(FormatSettings settings, double[][] real, double[][] imag) {
		
		// The "filled" format takes the grid path; any other format uses the base row-by-row
		// layout.
		if ("filled".equals(getMigratedString("format"))) {
			return formatFilled(settings, real, imag);
		}
		
		return super.formatTable(settings, real, imag);
	}
	
	/**
	 * Format the given raw values.
	 * If row is -1 (export), the every-n-th-row filtering of the input columns is skipped.
	 */
	@Override
	protected String[] formatRow(int row, FormatSettings settings, double[] r, double[] i) {
		
		// A null real row gives an empty result.
		String[] ret = new String[r != null ? r.length : 0];
				
		int start = 0;
		// Export (row -1) never filters. For example, with "showrowstep" 5, rows 0, 5 and 10 show
		// their input values, and row 3 gets blanks in its first nInput cells.
		if (row != -1 && getMe().getBoolean("filterstringdata") && row % getMe().getInt("showrowstep") != 0) {
			// filter out string data (from inputs) on strided rows to be easier to read
			start = getMe().getNInput();
			for (int k = 0; k < start; k++) {
				ret[k] = "";
			}
		}
		
		// Input columns are always shown in rectangular complex notation; the other columns keep
		// the caller's notation.
		FormatSettings rectSettings = new FormatSettings(settings.prec, settings.full, settings.suppressSmall, 
				settings.notation, TableBaseFeature.ComplexNotation.RECTANGULAR);

		int inputs = getMe().getNInput();
		
		for (int k = start; k < ret.length; k++) {
			FormatSettings cs = k < inputs ? rectSettings : settings;
			if (i == null) {
				ret[k] = formatNumber(r[k], cs);
			} else {
				ret[k] = formatComplexNumber(r[k], i[k], cs);
			}
		}
		
		return ret;
	}

	private String[][] formatFilled(FormatSettings settings, double[][] real, double[][] imag) {
		
		// A table in "filled" format that has no filled data falls back to the flat layout.
		if (!getMe().isFilled()) // Then just use unfilled method
			return super.formatTable(settings, real, imag);
		
		String rowsName = getMigratedString("rows");
		String colsName = getMigratedString("cols");
		int dataCol = getMe().getInt("datacol");
		// "param" is the 1-based number of the parameter set that fixes every parameter other than
		// rows and cols.
		int paramSet = getMe().getInt("param");
		
		StringCellCollector sink = new StringCellCollector(settings, real, imag);
		
		fillCollector(rowsName, colsName, dataCol, paramSet, sink);
		
		return sink.getCells();
	}
	
	/**
	 * Drives a sink in a fixed order: allocate, then fillFirstColumn with the row-parameter
	 * values, then setCell for every data cell. The only exception is an empty table, which gets
	 * allocate(0, 0) alone. A table with no input columns is always empty.
	 */
	private void fillCollector(
			String rowsName,
			String colsName, 
			int dataCol,
			int paramSet,
			TableCellSink sink) {
		if (getMe().getNInput() > 0) {
			// In this layout, parameters with a filledPColumnIndex of 0 or more ("inner") run down
			// the stored rows. The others ("outer") run across the stored columns in blocks that
			// are as wide as the header data.
			if (getMe().getBoolean("filledparamsintable")) {
				{
					String filledPNames[] = getMe().getFilledPNames();
					double filledPVals[][] = getMe().getFilledPVals();
					
					int nParams[] = new int[filledPVals.length];
					for (int i =0; i < nParams.length; i++) {
						nParams[i] = filledPVals[i].length;
					}
					
					int filledIndices[] = getMe().getFilledPColumnIndex();
					
					int offSet = 0;
					
					int rowIndex = FlStringUtil.indexOf(filledPNames, rowsName);
					int colIndex = FlStringUtil.indexOf(filledPNames, colsName);
					
					// The same empty result is produced when no input columns exist.
					if (rowIndex < 0 || colIndex < 0) {
						// Unknown row or column parameter: empty table.
						sink.allocate(0, 0);
						return;
					}

					int nRows = filledPVals[rowIndex].length;
					int nCols = filledPVals[colIndex].length+1;
					
					int indexOffsetIf = 0;
					int outerOffset = 0;
					
					int multi[] = new int[nParams.length];
					Arrays.fill(multi, 0);
					
					int lastInner = -1;
					int lastOuter = -1;

					// Assigns strides from the last parameter backwards, separately for inner and
					// outer parameters. The innermost outer stride is the block width,
					// max(headerData.length, 1). For example, with A inner (3 values), B outer (2
					// values), C outer (4 values) and 2 header entries: multi[C]=2, multi[B]=8 and
					// multi[A]=1.
					for (int i=multi.length-1; i >= 0; i--) {
						if (filledIndices[i] >= 0) { // inner
							if (lastInner == -1) {
								multi[i] = 1;
							} else {
								multi[i] = multi[lastInner] * nParams[lastInner];
							}
							lastInner = i;
						} else { // outer
							if (lastOuter == -1) {
								multi[i] = Math.max(getMe().getHeaderData().length, 1);
							} else {
								multi[i] = multi[lastOuter] * nParams[lastOuter];
							}
							lastOuter = i;
						}
					}
					
					// paramSet is 1-based, while computeFixedIndices expects zero-based numbers.
					int fixed[] = computeFixedIndices(paramSet-1, rowsName, colsName);
					if (fixed.length != nParams.length) {
						// Thrown when the counts of filled names and filled value arrays differ.
						throw new RuntimeException("Not enough fixed indices");
					}
					// The compound tests always exclude the row and column parameters, so only the
					// fixed parameters add offsets. Outer ones add multi*index to the
					// stored-column offset (indexOffsetIf), and inner ones add it to the
					// stored-row offset (outerOffset).
					for (int i=0; i < nParams.length; i++) {
						if (filledIndices[i] < 0
								&& ((i != rowIndex) || (filledIndices[rowIndex] >= 0))
								&& ((i != colIndex) || (filledIndices[colIndex] >= 0))) {
							indexOffsetIf += multi[i] * fixed[i];
						} else if (filledIndices[i] >= 0
								&& ((i != rowIndex) || (filledIndices[rowIndex] < 0))
								&& ((i != colIndex) || (filledIndices[colIndex] < 0))) {
							outerOffset += multi[i] * fixed[i];
						}
					}
					
					sink.allocate(nRows, nCols);
					
					sink.fillFirstColumn(filledPVals[rowIndex]);
					
					// Data columns start after the input columns, and datacol picks the column
					// within each block. For example, nInput 2 and datacol 1 give 2.
					int dataColOffset = getMe().getNInput() + dataCol - 1;
					
					for (int i = 0; i < nRows; i++) {
						for (int j = 0; j < nCols-1; j++) {
						
							int i1 = 0; // row
							int j1 = dataColOffset; // col
							i1 += outerOffset;
							j1 += indexOffsetIf;
							// Each grid position moves along the stored rows or the stored
							// columns, depending on whether its parameter is inner or outer. In
							// the example above, with rows=A, cols=C and B fixed at 1, the cell
							// (2, 3) reads stored row 2 and column 2+8+3*2=16.
							if (filledIndices[rowIndex] >= 0) {
								i1 += i * multi[rowIndex];
							} else {
								j1 += i * multi[rowIndex];
							}
							if (filledIndices[colIndex] >= 0) {
								i1 += j * multi[colIndex];
							} else {
								j1 += j * multi[colIndex];
							}
							
							sink.setCell(i, j+1, i1, j1);
						}
					}
				}
				
			} else {
				int nrows = 0, ncols = 0;

				double[][] pvals = getMe().getFilledPVals();
				// Without in-table parameters, the stored data is read directly as a grid of the
				// first two parameters, with no input-column offset. The "Column" rows setting
				// transposes it, so the output cell (i, j+1) reads stored row j and column i.
				if (("filled".equals(getMigratedString("format"))) && ("Column".equals(getMigratedString("rows")))) {
					nrows = pvals[1].length;
					ncols = pvals[0].length+1;
					sink.allocate(nrows, ncols);
					sink.fillFirstColumn(pvals[1]);
					for (int i = 0; i < nrows; i++) {
						for (int j = 0; j < ncols-1; j++) {
							sink.setCell(i, j+1, j, i);
						}
					}
				} else {
					nrows = pvals[0].length;
					ncols = pvals[1].length+1;
					sink.allocate(nrows, ncols);
					sink.fillFirstColumn(pvals[0]);
					for (int i = 0; i < nrows; i++) {
						for (int j = 0; j < ncols-1; j++) {
							sink.setCell(i, j+1, i, j);
						}
					}
				}
			}
		} else {
			sink.allocate(0, 0);
		}
	}
	
	public void addPData(String pNames[], String descriptions[], double paramValues[][], int pColumnIndex[]) {
		// Descriptions may be null, and then the names are reused as descriptions. All other
		// arrays must have one entry per new parameter.
		if ((pNames.length != paramValues.length) ||
			(pNames.length != pColumnIndex.length) ||
			(descriptions != null) && (pNames.length != descriptions.length))
			throw new IllegalArgumentException("P data input must have same length");
		
		String existingNames[] = getMe().getFilledPNames();
		// The new parameters are appended after the existing ones. For example, one existing
		// parameter plus two added gives three, and the order must match in all four arrays.
		getMe().setFilledPNames(FlStringUtil.concatArrays(existingNames, pNames));

		String existingDesc[] = getMe().getFilledPDescriptions();
		if (descriptions == null) {
			descriptions = pNames;
		}
		if (existingDesc == null) {
			existingDesc = new String[0];
		}
		getMe().setFilledPDescriptions(FlStringUtil.concatArrays(existingDesc, descriptions));
		
		double curValues[][] = getMe().getFilledPVals();
		if (curValues == null)
			curValues = new double[0][];
		double newValues[][] = new double[curValues.length+paramValues.length][];
		System.arraycopy(curValues, 0, newValues, 0, curValues.length);
		System.arraycopy(paramValues, 0, newValues, curValues.length, paramValues.length);
		
		getMe().setFilledPVals(newValues);
		
		int curIndices[] = getMe().getFilledPColumnIndex();
		if (curIndices == null)
			curIndices = new int[0];
		int newIndices[] = new int[curIndices.length+pColumnIndex.length];
		System.arraycopy(curIndices, 0, newIndices, 0, curIndices.length);
		System.arraycopy(pColumnIndex, 0, newIndices, curIndices.length, pColumnIndex.length);
		
		getMe().setFilledPColumnIndex(newIndices);
	}
	
    public void addRow(double[] real, double[] imag)
    {
    	// allowAddRow is read before the refresh and decides whether row events are fired at all.
    	boolean update = getInternalMe().allowAddRow();
    	updateIfNeeded(false);
    	
    	if ((imag != null) && ((real == null) || (real.length != imag.length))) {
    		FlException e = new FlException("Size_of_real_and_imaginary_data_does_not_match");
    		e.addParameterPair("Table", getDisplayString());
    		throw e;
    	}

    	// Any row append invalidates the filled view.
    	trimBuffers();
    	
    	// The headers are padded first, so the file row and the stored row match the header count.
    	padColumnHeaders(real.length);
    	
    	String storeTable = getMigratedString("storetable");
    	
    	// Write the row to file unless the table is stored in the model only.
    	if (!"inmodel".equals(storeTable)) {
    		formatRowValues(real, imag);
    	}	
    	
    	if ("onfile".equals(storeTable)) {
    		return; // Omit storing in content or model object
    	}

		int maxCount = getMe().getInt("tablebuffersize");
    	
    	List<double[]> realData = getInternalMe().realData();
		List<double[]> imagData = getInternalMe().imagData();
		
        // Rows are dropped before the append, so the buffer never exceeds maxCount. For example,
        // with maxCount 3 and 3 stored rows, one row is dropped and the new one is added. With
        // maxCount 0 or less the buffer is emptied and nothing is stored.
        dropOldestRows(realData, imagData, maxCount, update);
        
        if (maxCount > 0) {
        	
        	double[] copyReal = ArrayUtil.copy(real);
        	double[] copyImag = ArrayUtil.copy(imag);
        	
        	// A complex row first pads the existing real-only rows with imaginary parts. A real
        	// row added to a complex table gets an all-zero imaginary row, so the two lists keep
        	// the same length.
        	if (copyImag != null) {
        		ensureComplexStorage();
        		imagData.add(copyImag);
        	} else if (imagData != null && imagData.size() > 0) {
        		imagData.add(ArrayUtil.filledArray(copyReal.length, 0.0));
        	}

    		realData.add(copyReal);
    		// A warnings row is added only when the table already tracks warnings.
    		appendWarningRow(copyReal.length);

    		if (update) {
    			double[][] vals = new double[2][];
    			vals[0] = copyReal;
    			vals[1] = copyImag;

    			// Row index -1 marks an appended row; the event carries the real row and the
    			// imaginary row, which may be null.
    			TableDataEvent e = createRowEventWithData(TableDataEvent.TableEventType.ROW_ADDED, -1, vals);
    			fireEvent(e);
    		}
        }
    }
    
    /** Drops the oldest rows, with their imaginary and warnings rows, until one more fits under
     *  "tablebuffersize" (maxCount); with a size of 0 or less the buffer is emptied. */
    private void dropOldestRows(List<double[]> realData, List<double[]> imagData, int maxCount, boolean update) {
        // Each dropped row fires its own ROW_REMOVED event at index 0 when updates are allowed.
        while (realData.size() >= maxCount && realData.size() > 0) {
        	realData.remove(0);
        	if (imagData != null && imagData.size() > 0) {
        		imagData.remove(0);
        	}
        	// The warnings list loses its oldest row only when it has rows, so tables without
        	// warnings are unaffected.
        	if (getInternalMe().warnings() != null && getInternalMe().warnings().size() > 0) {
        		getInternalMe().warnings().remove(0);
        	}
        	if (update) {
        		fireEvent(createRowEvent(TableDataEvent.TableEventType.ROW_REMOVED, 0));
        	}
        }
    }

    /**
     * Like addRow, but also stores a per-cell warnings row, which must have one entry per column
     * header. Here the real and imaginary arrays are stored as passed.
     */
    public void addRowAndWarnings(double[] real, double[] imag, boolean[] warnings)
    {
    	boolean update = getInternalMe().allowAddRow();
    	updateIfNeeded(false);
    	
    	if ((imag != null) && ((real == null) || (real.length != imag.length))) {
    		FlException e = new FlException("Size_of_real_and_imaginary_data_does_not_match");
    		e.addParameterPair("Table", getDisplayString());
    		throw e;
    	}

    	trimBuffers();
    	
    	padColumnHeaders(real.length);
    	
    	String storeTable = getMigratedString("storetable");
    	
    	// Write the row to file unless the table is stored in the model only.
    	if (!"inmodel".equals(storeTable)) {
    		formatRowValues(real, imag);
    	}
    	
    	if ("onfile".equals(storeTable)) {
    		return; // Omit storing in content or model object
    	}

		int maxCount = getMe().getInt("tablebuffersize");
    	
    	List<double[]> realData = getInternalMe().realData();
		List<double[]> imagData = getInternalMe().imagData();
		
		// The size check runs before any row is removed or stored.
		if (warnings != null && warnings.length != getInternalMe().getColumnHeaders().length) {
			FlException e = new FlException("Number_of_columns_does_not_match_table_size");
			e.addParameterPair("Table", getDisplayString());
			throw e;
		}
		
        dropOldestRows(realData, imagData, maxCount, update);
        
        if (maxCount > 0) {
        	
        	if (imag != null) {
        		ensureComplexStorage();
        		imagData.add(imag);
        	} else if (imagData != null && imagData.size() > 0) {
        		imagData.add(ArrayUtil.filledArray(real.length, 0.0));
        	}

        	// A placeholder row is appended, and then the row at the new data index is replaced
        	// with the caller's warnings, which may be null.
        	ensureWarningsSized();
        	realData.add(real);
    		int idx = realData.size()-1;
    		getInternalMe().warnings().add(new boolean[real.length]);
        	List<boolean[]> warns = getInternalMe().warnings();
    		// Fails when the warnings list has fewer rows than the data. For example, after the
    		// fifth data row idx is 4, and the warnings list needs at least five rows.
    		if (idx >= warns.size()) {
    			FlException e = new FlException("Row_index_out_of_bounds");
    			e.addParameterPair("Table", getDisplayString());
			    throw e;
    		}
    		
    		warns.set(idx, warnings);

    		if (update) {
    			TableDataEvent e = createRowEventWithData(TableDataEvent.TableEventType.ROW_ADDED, -1, new double[][] {ArrayUtil.copy(real),ArrayUtil.copy(imag)});
    			fireEvent(e);
    			// A separate WARNINGS_CHANGED event points listeners at the new row.
    			e = createRowEvent(TableDataEvent.TableEventType.WARNINGS_CHANGED, idx);
    			fireEvent(e);
    		}
        }
    }
    
	private void formatRowValues(double[] real, double[] imag) {
		// Each value is written at full precision, with automatic notation and rectangular complex
		// form. Complex rows get the wider field width of 50 instead of 25.
		String workStr[] = new String[real != null ? real.length : 0];
		int smallBuffer = 25;
		FormatSettings settings = new FormatSettings(0, true, false, TableBaseFeature.Notation.AUTO, TableBaseFeature.ComplexNotation.RECTANGULAR);
		if (imag != null) {
			smallBuffer = 50;
			
    		for (int i = 0; i < workStr.length; i++) {
    			workStr[i] = formatComplexNumber(real[i], imag[i], settings);
    		}
    	} else {
    		for (int i = 0; i < workStr.length; i++) {
    			workStr[i] = formatNumber(real[i], settings);
    		}
    	}
	
		String fileName = getMigratedString("filename");
		// Whether the line is comma-separated is decided by the file type matched on the
		// "filename" property.
		boolean isCsv = new FlFileTypes(FlFileTypes.Type.CSV).accept(new File(getMigratedString("filename")));

		String row = FlFileUtil.formatLine(isCsv, false, smallBuffer, workStr);

		// The row goes through the client file service unless this is an API test run, a run class
		// is set, or the application runs standalone. In those cases the local copy of the file is
		// appended and then committed.
		if (SystemUtil.getAPITestRun() == null &&
		    SystemUtil.getRunClass() == null &&
		    !SystemUtil.isStandaloneThickApplication()) {

			ClientFileService.getInstance().appendRow(fileName, row, getModel().getTag(), getDisplayString());
		} else {
			final String s = SystemUtil.getClientLineSeparator();

		    File file = FileManagerUtil.getLocalFile(fileName, getModel().tag());

		    BufferedWriter fstr = null;
		    try {
		    	// Append to the existing file.
		    	FileOutputStream fs = new FileOutputStream(file, true);
		    	fstr = new BufferedWriter(new OutputStreamWriter(fs, "UTF-8"));
		        fstr.append(row + s);
		    } catch (IOException e) {
		      FlException fe = new FlException("Cannot_open_file_for_writing");
		      fe.addParameterPair("Filename", fileName);
		      throw fe;
		    } finally {
		    	FlFileUtil.closeQuietly(fstr);
		    }

		    FileManagerUtil.commitFile(file, fileName, this.getModel().tag(), true, true);

		}
	}

	private void ensureComplexStorage() {
		// Makes the stored rows complex-capable before an imaginary row or column is added.
		padImagData(
				getInternalMe().realData(), 
				getInternalMe().imagData());
	}
	
	private void appendWarningRow(int ncols) {
		if (hasWarnings()) {
			getInternalMe().warnings().add(new boolean[ncols]);
		}	
	}

	public void addColumns(String[] currentColumn, double[][] real, double[][] imag)
	{
		updateIfNeeded(false);
		
		int nRows = getMe().getNRows();
		// real gives the new columns row by row. A count larger than the table is capped at nRows,
		// and a table with no rows returns without doing anything. For example, 5 rows of data for
		// a 3-row table pass the check, and appendColumnData then uses the last 3.
		int toAdd = real != null ? real.length : 1;
		if (toAdd > nRows) {
			toAdd = nRows;
		}
		if (toAdd == 0)
			return;
		
    	// Fewer data rows than table rows, or no data for a non-empty table, is rejected.
    	if (real == null || toAdd != nRows) {
    		FlException e = new FlException("Number_of_rows_does_not_match_table_size");
    		e.addParameterPair("Table", getDisplayString());
		    throw e;
    	}
    	if (imag != null && imag.length != real.length) {
    		FlException e = new FlException("Number_of_rows_does_not_match_table_size");
    		e.addParameterPair("Table", getDisplayString());
		    throw e;
    	}
    	

		// Adding columns breaks the filled grid, so the filled flag is cleared before the headers
		// change.
		getMe().setFilled(false);
    	
    	// Append the new column headers.
		FlStringList columns = new FlStringList();
		columns.add(getColumnHeaders());
		columns.add(currentColumn);
		setColumnHeaders(columns.toArray(), false, true);
		
		// Complexity is read before any storage changes; the file rewrite uses it to choose the
		// format.
		boolean isComplex = isComplex();
    	String storeTable = getMigratedString("storetable");
    	
    	if (!"inmodel".equals(storeTable)) {
    		rewriteFile(FileOperations.ADD_COLUMN, -1, isComplex, real, imag, null, false);
    	}
    	
    	if ("onfile".equals(storeTable)) {
    		return; // Omit storing in content or model object
    	}

    	/*
    	 * Pad the imaginary data with zeros where the table or the new
    	 * columns are real.
    	 */
    	if (imag != null) {
    		ensureComplexStorage();
    		appendColumnData(getInternalMe().imagData(), imag);
    	} else if (isComplex()) {
    		double[][] zero = ArrayUtil.filledLike(real, 0.0);
    		appendColumnData(getInternalMe().imagData(), zero);
    	}
    	appendColumnData(getInternalMe().realData(), real);
    	
		// Warning rows are widened after the data, so that every row has the new width.
		appendWarningColumns(real);
		
		fireEvent(createEvent(TableDataEvent.TableEventType.DATA_CHANGED));
	}

	private void appendColumnData(List<double[]> targetData, double[][] data) {
		// c is the width of the new block. rowOffset aligns the last data rows with the stored
		// rows. For example, 5 data rows and 3 stored rows give offset 2, so data rows 2 to 4 are
		// appended.
		int c = data.length > 0 ? data[0].length : 0;
		int rowOffset = data.length > targetData.size() ? data.length - targetData.size() : 0;
		
		for (int i = 0; i < targetData.size(); i++) {
			int dataRow = rowOffset + i;
			double[] src = targetData.get(i);
			// Each stored row is replaced by a longer copy, and the new columns follow the old
			// ones.
			double[] p = new double[src.length + c];
			System.arraycopy(src, 0, p, 0, src.length);
			System.arraycopy(data[dataRow], 0, p, src.length, c);
			targetData.set(i, p);
		}
	}

	private void appendWarningColumns(double[][] data) {
		if (hasWarnings()) {
			List<boolean[]> warnings = getInternalMe().warnings();
			int c = data.length > 0 ? data[0].length : 0;
			for (int i = 0; i < warnings.size(); i++) {
			    boolean[] src = warnings.get(i);
			    if (src != null) {
			    	// The new warning cells default to false; null warning rows are skipped.
			    	boolean[] p = new boolean[src.length + c];
			    	System.arraycopy(src, 0, p, 0, src.length);
			    	warnings.set(i, p);
			    }
			}
		}
	}
	
	/**
	 * in1 becomes the row parameter and in2 the column parameter. sol and step fill
	 * fillCollector's datacol and 1-based parameter-set slots. The result is a two-dimensional
	 * PostData whose axes are the two parameters' values and whose data is flattened with in1
	 * varying fastest.
	 */
	public PostData copyFilledToPostData(String in1, String in2, int sol, int step, boolean real) {
		String filledPNames[] = getMe().getFilledPNames();
		
		if (!getMe().isFilled() ||
			!ArrayUtil.contains(filledPNames, in1) ||
			!ArrayUtil.contains(filledPNames, in2)) {
    		FlException e = new FlException("Table_does_not_contain_filled_data");
    		e.addParameterPair("Table", getDisplayString());
		    throw e;
		}

		FlatDoubleCollector collector = new FlatDoubleCollector(real);
		
		fillCollector(in1, in2, sol, step, collector);
		
		// The names are read again because the collector's constructor has refreshed the table.
		filledPNames = getMe().getFilledPNames();
		
		int in1Index = FlStringUtil.indexOf(filledPNames, in1);
		int in2Index = FlStringUtil.indexOf(filledPNames, in2);
		
		double filledPVals[][] = getMe().getFilledPVals();
		
		double[][] dim = new double[2][];
		dim[0] = filledPVals[in1Index];
		dim[1] = filledPVals[in2Index];
		
		PostData img = PostDataFactory.create(2, dim);
		
		img.setData(new double[][] { collector.getValues() });
		
		return img;
	}
	
	public String[] getFilledFixedDescriptions(String rows, String cols) {
		// Returns null when the table is not filled, and an empty array when rows and cols use up
		// all the parameters.
		if (!getMe().isFilled()) {
			return null;
		}
		
		String filledPNames[] = getMe().getFilledPNames();
		int rowIndex = FlStringUtil.indexOf(filledPNames, rows);
		int colIndex = FlStringUtil.indexOf(filledPNames, cols);
		double filledPVals[][] = getMe().getFilledPVals();
		int nDim = filledPNames.length;
		if (rowIndex >= 0) nDim--;
		if (colIndex >= 0) nDim--;
		if (nDim == 0) {
			return new String[0];
		} else {
			int precision = Preferences.getInstance().
					getIntegerPreference("general.precision.output");
			
			String paramListString[][] = new String[nDim][];

			// Builds a "name=value" list for every parameter other than rows and cols, keeping the
			// parameter order.
			for (int i=0, index=0; i < filledPNames.length; i++) {
				if (i != rowIndex && i != colIndex) {
					paramListString[index] = new String[filledPVals[i].length];
					for (int j=0; j < filledPVals[i].length; j++) {

						paramListString[index][j] = filledPNames[i] + "=" + 
							FlNumberUtil.formatNumber(filledPVals[i][j], precision, true);
					}

					index++;
				}
			}
			
			String[] permutations = paramListString[0];
			
			// Combines the lists so that earlier parameters vary slowest, the same order in which
			// computeFixedIndices decodes a set number. For example, P in {1,2} and Q in {5,6}
			// give "1: P=1, Q=5", then "2: P=1, Q=6", and so on up to "4: P=2, Q=6".
			if (paramListString.length > 1) {
			  FlStringList pl = new FlStringList();
			  for (int i = 1; i < paramListString.length; i++) {
			       pl.setSize(0);
			       for (String k : permutations) {
			    	   pl.add(FlStringUtil.prepend(k + ", ", paramListString[i]));
			       }
			       // The clone keeps permutations independent of pl, which is cleared on the next
			       // pass.
			       permutations = pl.toArray().clone();
			  }

			  permutations = pl.toArray();
			
	          for (int i = 0; i < permutations.length; i++) {
	             permutations[i] = (i + 1) + ": " + permutations[i];
	          }
			}
	
			// With a single fixed parameter, its plain "name=value" strings are returned without
			// numbering.
			return permutations;
		}
	}

	@Override
	protected void readAllData(boolean filled) {
		// For this feature, reading all data only marks the table as filled or not; the grid
		// itself is built later on demand.
		getMe().setFilled(filled);
	}

	public double[][] getFilledReal() {
		if (getMe().isFilled()) {
			// Uses the stored rows, cols, datacol and param settings, so the result matches the
			// filled display.
			DoubleCellCollector collector = new DoubleCellCollector(true);
			fillCollector(getMigratedString("rows"), getMigratedString("cols"), getMe().getInt("datacol"), getMe().getInt("param"), collector);
			return collector.getValues();
		} else {
			FlException fe = new FlException("Table_does_not_contain_filled_data");
			fe.addParameterPair("Table", getDisplayString());
			throw fe;
		}
	}
	
	public double[][] getFilledImag() {
		if (getMe().isFilled()) {
			DoubleCellCollector collector = new DoubleCellCollector(false);
			fillCollector(getMigratedString("rows"), getMigratedString("cols"), getMe().getInt("datacol"), getMe().getInt("param"), collector);
			return collector.getValues();
		} else {
			FlException fe = new FlException("Table_does_not_contain_filled_data");
			fe.addParameterPair("Table", getDisplayString());
			throw fe;
		}
	}
	
	@Override
	public void importData(String fileName, boolean replaceHeaders, boolean readAllData) {
		// Replacing the headers detaches the table from its solution input before the import.
		if (replaceHeaders) makeUserDefined();
		super.importData(fileName, replaceHeaders, readAllData);
	}

	@Override
	public void clearTableData(boolean clearHeaders) {
		// Clearing always detaches the table from its solution input.
		makeUserDefined();
		
		// Clear the column headers before calling super.
		if (clearHeaders || "none".equals(getMigratedString("probetag"))) {
			getInternalMe().columnHeaders(new String[0]);
		}
		super.clearTableData(clearHeaders);
		// Probes that write to this table get their axis settings reset. Point probes are searched
		// one level down, among their child features.
		if (clearHeaders && !"none".equals(getMigratedString("probetag"))) {
			String tn = getEntityTag();
			for (PropFeature pf : getModel().probe()) {
				if (pf.getOperationID().equals("DomainPoint") ||
					pf.getOperationID().equals("BoundaryPoint")) {
					for (PropFeature pfc : pf.getFeature()) {
						if (tn.equals(pfc.getString("table"))) {
							ProbeFeature chi = (ProbeFeature) pfc;
							chi.resetAxisSettings();
						}
					}
				} else {
					if (tn.equals(pf.getString("table"))) {
						ProbeFeature chi = (ProbeFeature) pf;
						chi.resetAxisSettings();
					}
				}
			}
		}
	}

	/**
	 * Detaches the table from any solution input: no input type, outer input or solution number,
	 * zero input columns, no row filtering, and a flat layout in which the parameters count as
	 * part of the table.
	 */
	public void makeUserDefined() {
		getMe().setSolnum(null);
		getMe().setInputType(SOL_ANALYSIS_TYPES.NONE);
		getMe().set("outerinput", "none");
		getMe().setSolnum(null);
		getMe().setNInput(0);
		// Reset row filtering.
		getMe().set("showrowstep", 1);
		// No filtering of string data.
		getMe().set("filterstringdata", false);
		// cleared content is flat, not filled
		getMe().setFilled(false);
		// filledparamsintable should be true for flattened table
		getMe().set("filledparamsintable", true);
	}
	
	public void updateIfBuilt() {
		// Only a built feature is synchronized; when syncStorageState returns false, listeners get
		// DATA_CHANGED.
		if (getMe().getStatus() == FEATURE_STATUS.BUILT) {
			if (!syncStorageState()) 
				fireEvent(createEvent(TableDataEvent.TableEventType.DATA_CHANGED));
		}
	}

	@Override
	public void createDuplicate(ModelEntity me) {
		// Copies this table's full state into the new entity.
		copyStateTo((ITableFeatureBaseInternal)me);
	}
		
	public void loadFile(String fileName) {
		
		boolean readAllData = true;
		
		// An Excel file is first read into a sheet file, and that file is imported without reading
		// all data. Other files are imported directly. Either way the headers are replaced.
		if (TableFileUtil.checkExcelFile(fileName, getModel().getTag(), true)) {
            File file = ModelInternalUtil.getModelFileManager().
            		readExcelSheet(fileName, null, "", "", true, false);
            fileName = file.getAbsolutePath();
            readAllData = false;
		}
		
		importData(fileName, true, readAllData);
	}

	public void loadFile(String fileName, String range1, String range2) {

		// Throws unless the file is an Excel file; range1 and range2 select the cells to read.
		TableFileUtil.checkExcelFileAndThrow(fileName, getModel().getTag(), true);
		
        File file = ModelInternalUtil.getModelFileManager().
        		readExcelSheet(fileName, null, range1, range2, true, false);
        
		importData(file.getAbsolutePath(), true, false);
	}

	private void copyStateTo(ITableFeatureBaseInternal p) {
		boolean isValid = true;
		
		// A failed refresh does not stop the copy; it only decides whether the copy's
		// "needsupdate" flag is cleared.
		try {
			updateIfNeeded(false);
		} catch (FlException ue) {
			isValid = false;
		}
		boolean wasAutoUpdate = p.getModel().result().isAutoTableUpdates();
		
		// Duplication mode and disabled automatic table updates keep the setters below from
		// triggering refreshes. The finally block always restores both.
		try {
			p.duplication(true);
			p.getModel().result().setAutoTableUpdates(false);
			
		    p.columnHeaders(getInternalMe().columnHeaders());
		    
		    SOL_ANALYSIS_TYPES inputType = getMe().getInputType();
		    if (inputType == null)
		        inputType = SOL_ANALYSIS_TYPES.NONE;
		    ((TableFeature) p).setInputType(inputType);
		    
		    ((TableFeature) p).setNInput(getMe().getNInput());
		    ((TableFeature) p).setSolnum(getMe().getSolnum());
		    ((TableFeature) p).setT( getMe().getT());
		    ((TableFeature) p).setOuterSolnum(getMe().getOuterSolnum());
		    
		    RetrievalReturn rt = retrieveData(true);
		    // The data is copied as complex only when imaginary rows exist.
		    if (rt.imag != null && rt.imag.size() > 0) {
		    	((TableFeature) p).setTableData(
		    		ArrayUtil.toMatrix(rt.real), 
		    		ArrayUtil.toMatrix(rt.imag));
		    } else {
		    	p.setTableData(ArrayUtil.toMatrix(rt.real));
		    }
		    if (getInternalMe().warnings().size() > 0) {
			    ((TableFeature) p).setWarnings(getWarningData());
		    }
		    
		    ((TableFeature) p).setFilledPColumnIndex(getMe().getFilledPColumnIndex());
		    ((TableFeature) p).setFilledPNames(getMe().getFilledPNames());
		    ((TableFeature) p).setFilledPDescriptions(getMe().getFilledPDescriptions());
		    ((TableFeature) p).setFilledPVals(getMe().getFilledPVals());
		    
		    ((TableFeature) p).setHeaderData(getInternalMe().getHeaderDataGen());
		    ((ITableFeatureInternal) p).setFilledGen(getMe().isFilled());
		    
		    // The base duplicate runs after the table-specific state has been copied.
		    super.createDuplicate(p);
		    
		    String fn = getMe().getString("filename");
		    if (fn != null && fn.length() > 0) {
		    	// The data file is duplicated too, and the copy takes the new name as both
		    	// "filename" and "appliedfilename".
		    	String actualfn = ModelInternalUtil.duplicateFile(fn, "dup", "inmodel".equals(((TableFeature) p).getString("storetable")), getModel());
		    	((TableFeature) p).set("filename", actualfn).
		    		setWithoutLogging("appliedfilename", actualfn);
		    }
		    
			if (isValid) {
				((TableFeature) p).setWithoutLogging("needsupdate", false);
			}
		} finally {
			p.duplication(false);
			p.getModel().result().setAutoTableUpdates(wasAutoUpdate);
		}
	}
	
	@Override
	public void createReset(PropFeature f, boolean userdefined, boolean tableBase, boolean check) {
		// A user-defined reset copies the headers, the input settings and the filled-parameter
		// state, but no table rows, with automatic updates suspended. The common reset then runs
		// in every case.
		if (userdefined) {
			TableFeature tf = (TableFeature) f;
			ITableFeatureInternal ii = (ITableFeatureInternal) f;
			
		    boolean wasAutoUpdate = tf.getModel().result().isAutoTableUpdates();
		    tf.getModel().result().setAutoTableUpdates(false);
		    try {
			    ii.setColumnHeadersGen(getInternalMe().getColumnHeadersGen());
			    
			    SOL_ANALYSIS_TYPES inputType = getMe().getInputType();
			    if (inputType == null)
			        inputType = SOL_ANALYSIS_TYPES.NONE;
			    tf.setInputType(inputType);
			    
			    tf.setNInput(getMe().getNInput());
			    tf.setSolnum(getMe().getSolnum());
			    tf.setT( getMe().getT());
			    tf.setOuterSolnum(getMe().getOuterSolnum());
			    
			    tf.setFilledPColumnIndex(getMe().getFilledPColumnIndex());
			    tf.setFilledPNames(getMe().getFilledPNames());
			    tf.setFilledPDescriptions(getMe().getFilledPDescriptions());
			    tf.setFilledPVals(getMe().getFilledPVals());
			    
			    tf.setHeaderData(getInternalMe().getHeaderDataGen());
			    ii.setFilledGen(getMe().isFilled());
		    } finally {
		    	tf.getModel().result().setAutoTableUpdates(wasAutoUpdate);
		    }
		}
		
		createResetCommon(f, userdefined);
	}

	@Override
	protected TableDataEvent.TableListContext getListContext() {
		return TableDataEvent.TableListContext.TABLE_FEATURE;
	}

	/**
	 * Receives a laid-out table from fillCollector: allocate comes first, fillFirstColumn receives
	 * the row-parameter values, and setCell(i, j, i1, j1) maps output cell (i, j) to stored row i1
	 * and column j1.
	 */
	private interface TableCellSink {
		void setCell(int i, int j, int i1, int j1);
		void fillFirstColumn(double browVals[]);
		void allocate(int m, int n);
	}
}
