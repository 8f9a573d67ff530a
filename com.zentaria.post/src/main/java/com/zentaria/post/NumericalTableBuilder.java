/*
 * Builds numeric post-processing data. It evaluates datasets at iso levels, with optional
 * smoothing, and samples value ranges. It fills a TableFeature from a NumericalFeature's inner or
 * outer solutions, resolves variable names and units against a table's scope, and measures
 * cumulative arc length along a chain of selected edges. fillTable and checkAndFillTable first
 * validate the dataset and its solution numbers, then choose an outer-solution or inner-solution
 * path. Every path builds column titles with addColumnTitle and fills input columns with
 * parameter, time or level values, which are repeated once per operation row. The edge path
 * evaluates with extra arc-length and domain expressions, orders the edges into a chain with
 * orderSelectedEdges, then accumulates lengths in that order.
 */
package com.zentaria.post;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.SolutionInfo;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.operations.INumericalOperation;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.model.operations.operationID.NumericalOperationID;
import com.zentaria.model.util.ModelPostUtil;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.post.PostDataCopier;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.nativeutil.MeshOp;
import com.zentaria.nativeutil.NativeStrings;
import com.zentaria.nativeutil.structs.AdjacencyData;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.post.dataset.AbstractDataSet;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.ArgStack;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.post.plot.PlotBlocks.ExpressionBlock;
import com.zentaria.post.plot.PlotOperation;
import com.zentaria.post.plot.PostExpression;
import com.zentaria.post.numerical.BaseNumericalOperation;
import com.zentaria.post.numerical.DataSeries;
import com.zentaria.post.props.DatasetSolverLink;
import com.zentaria.util.classes.DoubleList;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.NumberFormatUtil;
import com.zentaria.util.methods.OperationUtil;

import java.util.Arrays;
import java.util.Locale;

import org.eclipse.emf.common.util.EList;

// Generate the data for a table (or a graph) from a numerical feature.
public class NumericalTableBuilder {

	// Sample values of an evaluated range.
	public static class RangeData {
		/**
		 * Sample values; stays null when the object is built with only a count.
		 */
		public double[] values = null;
		/**
		 * Equals values.length for the array constructor and is 0 when that array is null.
		 */
		public int count = 0;
		/**
		 * Boxed so that null means unset; in this class only computeRange sets min and max.
		 */
		public Double min = null;
		public Double max = null;

		/**
		 * Wraps an existing sample array and leaves min and max unset.
		 */
		public RangeData(double[] values) {
			this.values = values;
			count = (values != null) ? values.length : 0;
		}

		/**
		 * Records only a count, with no sample array and no bounds.
		 */
		public RangeData(int count) {
			this.count = count;
		}

		public void setMin(double min) {
			this.min = min;
		}

		public void setMax(double max) {
			this.max = max;
		}
	}

	// Evaluate data at the given levels, with optional smoothing.
	public static PostData evaluateSmoothed(PropFeature feature, AbstractDataSetOperation dataset, PostArgs pargs, PostExpression pexpr, 
					int L0, int LLast, double[] levels, double[] levelData, int slot, ArgStack consumer) {
		// Make a new post args to not change that used generally for this feature.
		PostArgs pargs2 = new PostArgs(pargs);
		// The iso expression is stored in the copied args under "isoexpr", so the shared pargs of
		// the feature is not altered.
		String isoexpr = buildIsoExpression(dataset, levels);	// Boundary geometry expression.
		pargs2.setString("isoexpr", isoexpr);
		// Shift the expression indices by one.
		int[] indices = pexpr.getFirstIndices().clone();
		// The iso expression is added to el ahead of pexpr's expressions, which moves each of them
		// one position later, so the cloned first-index map is shifted to match.
		for (int k=0; k<indices.length; k++) {
			indices[k] = indices[k] + 1;
		}
		ExpressionList el = new ExpressionList();
		el.setIndexMaps(indices, pexpr.getExtraIndices());
		el.addFlagged(isoexpr, true);
		el.addExpression(pexpr);
		// Read before "dom" is added, so it equals the position "dom" takes when smoothing is
		// "internal" and can be used to build connectivity and then clear that data.
		int index = el.size();	// Index of the extra flagged expression added for internal smoothing.
		// If smoothing is internal, add an extra flagged expression.
		String smooth = feature.getString("smooth");
		// A null "smooth" value matches neither "internal" nor "none", so it is treated like any
		// other mode: the data is smoothed with an empty connectivity index.
		if ("internal".equals(smooth)) {
			el.addFlagged("dom", true);
		}
		// Evaluate data.
		PostData data = evaluateLevels(dataset, pargs2, el, L0, LLast, levels, levelData, slot, consumer);
		// Smooth the data unless the smoothing is "none".
		if (!"none".equals(smooth)) {
			// Default is no extra index, so connectivity is built from the evaluated data alone.
			int[] smoothindex = new int[0];
			if ("internal".equals(smooth)) {
				smoothindex = new int[] {index};
			}
			// Connectivity is built while the "dom" data still exists; the domain column is
			// cleared only afterwards, so these steps must stay in this order.
			data.buildConnectivity(smoothindex);
			// Clear the extra data if smoothing is internal.
			if ("internal".equals(smooth)) {
				data.clearExpression(index);
			}
			// Apply smoothing.
			data.smooth(false, false);
		}
		// The returned data comes from evaluateLevels, which has already disposed of its own
		// intermediate copy.
		return data;
	}

	// Evaluate data for the Isosurface / Isoline data set.
	public static PostData evaluateIsoData(AbstractDataSetOperation dataset, String[] descrs, int L0, int LLast, 
					double[] levels, double[] levelData, int slot, PostArgs pargs, ArgStack consumer) {

		// Always refine at least once
		PostArgs pargs2 = new PostArgs(pargs);
		// The floor of 1 applies only when "refine" is already present; a missing key is left
		// unset.
		if (pargs2.has("refine")) {
			if (pargs2.getInt("refine") < 1) pargs2.setInt("refine",1);
		}
		String isoexpr = buildIsoExpression(dataset, levels);
		ExpressionList el = new ExpressionList();
		el.add(isoexpr); // geometry expression always appears first
		// Descriptions follow the geometry expression, so each evaluated block holds el.size()
		// expressions with the geometry at offset 0.
		if (descrs != null) el.addAll(descrs);
		pargs2.setString("isoexpr", isoexpr);	// Tell dataset to generate boundary geometry matching the iso-variables above.
		PostData data = evaluateLevels(dataset, pargs2, el, L0, LLast, levels, levelData, slot, consumer);
		PostData data2 = new PostData(data);
		// N0 is the number of blocks of el.size() expressions in the result.
		int N0 = data.getNExpressions() / el.size();
		IntList removelist = new IntList();
		// Lists offsets 1 to el.size()-1 of every block. For example, with el.size()=3 and 6
		// expressions, N0=2 and the list is {1,2,4,5}, which leaves offsets 0 and 3, the geometry
		// expression of each block.
		for (int i=0; i<N0; i++) {
			for (int j=1; j<el.size(); j++) {
				removelist.add(i*el.size()+j);
			}
		}
		data2.removeExpressions(data, removelist.toArray());
		// The source data is disposed of once data2 has been derived from it.
		data.dispose();
		return data2;
	}

	// Evaluate the data, lowering the level until some data is found.
	private static PostData evaluateLevels(AbstractDataSetOperation dataset, PostArgs pargs, ExpressionList el, 
					int L0, int LLast, double[] levels, double[] levelData, int slot, ArgStack consumer) {
		// Make a new post args to not change that used generally for this feature.
		PostArgs pargs2 = new PostArgs(pargs);
		// The number of levels is both the count of coordinates in the iso expression and the
		// count passed to evaluateData.
		int N0 = levels.length;
		// outdata is the array that both the evaluation args and copyWithLevels see, not levelData
		// itself.
		double[] outdata = ArrayUtil.copy(levelData);
		pargs2.setDoubles("isolevels", outdata);
		int K0 = L0;
		PostData data = null;
		// Starts at level L0 and, while no points are produced, retries one level lower down to
		// LLast. With L0=3 and LLast=1 it tries 3, 2 and 1; if level 1 is still empty, --K0 gives
		// 0 and the empty result is kept. If L0 < LLast, it tries only once.
		do {
			// The previous empty attempt is disposed of before it is replaced.
			if (data != null) data.dispose();
			data = dataset.evaluateData(el, pargs2, K0, N0, slot, consumer);
		} while ((data.getNPoints() <= 0) && (--K0 >= LLast));
		// The result is re-created with the level values, and the raw evaluation is disposed of.
		PostData data2 = new PostDataCopier(data).copyWithLevels(outdata, 0);
		data.dispose();
		return data2;
	}

	// Build the expression for the iso-function.
	public static String buildIsoExpression(AbstractDataSetOperation dataset, double[] levels) {
		int N0 = levels.length;
		// One coordinate name is requested per level, so expr[l] pairs with levels[l].
		String[] expr = dataset.getCoordNames(N0);
		StringBuilder sb = new StringBuilder("");
		// Builds one "+level*coord" term per level. For example, levels {2,-1} with coordinates
		// {x,y} give "+2.0*x+-1.0*y" before normalisation.
		for (int l=0; l<N0; l++) {
			sb.append("+").append(levels[l]).append("*").append(expr[l]);
		}
		return NativeStrings.normalize(sb.toString());
	}

	// Compute the interval centers.
	public static double[] binCenters(double min, double max, int N0) {
		// An empty array results when N0 is 0.
		double[] bincenters = new double[N0];
		for (int i=0; i<N0; i++) {
			// Midpoints of N0 equal bins. For example, min 0, max 10 and N0=4 give 1.25, 3.75,
			// 6.25 and 8.75; if min equals max, every center equals min.
			bincenters[i] = min + (i + 0.5) * (max - min) / N0;
		}
		return bincenters;
	}

	// Compute the range of the specified expression for sampling.
	public static RangeData computeRange(String expr, PropFeature feat, AbstractDataSetOperation dataset, PostArgs pargs, int N0) {
		PostArgs pargs2 = new PostArgs(pargs);
		PlotOperation oper = (PlotOperation)feat.getOperation();
		// Evaluates the expression once, with the dimensions taken from the plot operation.
		PostData data = dataset.evaluate(new ExpressionList(expr), pargs2, oper.getEvalEDim()+1, oper.getSDim(), -100);
		// Element 0 of the range is used as the minimum and element 1 as the maximum.
		double[] vrange = data.getRange(0);
		data.dispose();

		double min = vrange[0];
		double max = vrange[1];
		double[] bincenters = binCenters(min, max, N0);
		// count becomes N0, the number of bin centers.
		RangeData rangeData = new RangeData(bincenters);

		// Store min/max values
		rangeData.setMin(min);
		rangeData.setMax(max);

		return rangeData;
	}

	// Check if there are valid sub-features (that have data to show).
	public static boolean hasActiveData(PropFeature parent) {
		// Returns true at the first active sub-feature whose data is not "parent" or "none", so
		// inactive sub-features never count.
		boolean hasData = false;
		// Get all sub-features.
		com.zentaria.model.internal.PropFeatureList fl = ((ResultFeature)parent).getFeature();
		for (PropFeature subfeat: fl) {
			// Check that the sub-feature is active and has data associated with it.
			if (subfeat.isActive()) {
				// A missing "data" property counts as having data; otherwise any value except
				// "parent" and "none" does.
				if (!subfeat.hasProperty("data") || !("parent".equals(subfeat.getString("data")) || "none".equals(subfeat.getString("data")))) {
					hasData = true;
					break;
				}
			}
		}
		return hasData;
	}

	// ---------------------------------------------------------------------------------------
	// Table data

	//has a dataseries
	private static boolean hasDataSeries(NumericalFeature nf) {
		// A missing "dataseries" property and the value "none" both mean that there is no series.
		if(!nf.hasProperty("dataseries") || "none".equals(nf.getString("dataseries")))
			return false;
		return true;
	}

	private static boolean hasOuterDataSeries(NumericalFeature nf) {
		// Same rule as hasDataSeries, applied to the "outerdataseries" property.
		if (!nf.hasProperty("outerdataseries") || "none".equals(nf.getString("outerdataseries")))
			return false;
		return true;
	}

	// Return the analysis type (stationary if there is a data series).
	private static SOL_ANALYSIS_TYPES analysisTypeOf(NumericalFeature nf) {
		// The result is NONE when there is no base dataset and STATIONARY when a data series
		// exists, whatever the dataset's own type.
		DatasetFeature dataset = DatasetUtil.getBaseDataset(nf);
		if (dataset==null) return SOL_ANALYSIS_TYPES.NONE;
		if(hasDataSeries(nf)) return SOL_ANALYSIS_TYPES.STATIONARY;
		return dataset.getAnalysisType();
	}

	/**
	 * Rebuilds the table from scratch. It checks that a solution exists and that the solution
	 * numbers are in range, then picks the outer or inner filling path.
	 */
	public static void fillTable(NumericalFeature nf, TableFeature table) {
		// If the dataset references a solution, check if there is a solution.
		DatasetFeature dataset = DatasetUtil.getBaseDataset(nf);
		// A solution dataset whose "solution" is "none" has nothing to evaluate, so filling stops
		// here.
		if ((dataset != null)
				&& ((AbstractDataSetOperation)dataset.getOperation()).isSolution()
				&& ("none".equals(dataset.getString("solution")))) {
			throw new FlException("No_solution_exists");
		}
		// Range checks and outer-solution selection run only for datasets whose operation is
		// default-visible; otherwise useouter stays false and the inner path is used.
		boolean performCheck = false;
		if (dataset != null) {
			performCheck = (((AbstractDataSetOperation)dataset.getOperation()).isDefaultVisible());
		}
		boolean useouter = false;
		if (performCheck) {
			boolean outer = dataset.hasOuterSolnum();
			SOL_ANALYSIS_TYPES atype = analysisTypeOf(nf); // If there is a series, the type is stationary!
			// The outer path is used when the dataset has outer solutions and "tablerows" is
			// "outer".
			useouter = outer && nf.hasProperty("tablerows") && ("outer".equals(nf.getString("tablerows")));
			// Stationary or typeless data always uses outer rows when outer solutions exist,
			// whatever "tablerows" says.
			if (outer && (SOL_ANALYSIS_TYPES.STATIONARY.equals(atype) || SOL_ANALYSIS_TYPES.NONE.equals(atype))) {
				useouter = true;
			}
			if (outer) {
				// The largest requested outer solution number must not exceed the dataset's
				// largest solution number.
				if (ArrayUtil.max(SolnumProperties.resolveOuterSolnums(nf)) > ArrayUtil.max(DatasetUtil.getSolnums(dataset))) {
					throw new FlException("Property_outersolnum_out_of_range");
				}
			} else {
			    // The largest inner solution number must not exceed the number of real solution
			    // values, or 1 when that list is null. For example, 5 time values and solnum 6
			    // give an error.
			    int[] solnums = SolnumProperties.resolveInnerSolnums(nf, dataset, 1);
				int Ntsols = (dataset.getSolTListReal(1) != null) ? dataset.getSolTListReal(1).length : 1;
				if ( ArrayUtil.max(solnums) > Ntsols ) {
					throw new FlException("Property_solnum_out_of_range");
				}
			}
		}
		// Decide whether to fill based on inner or outer solutions.
		if (useouter) {
			fillOuterTable(nf, table);
		} else {
			fillInnerTable(nf, table);
		}
	}

	// Fill a table with data from all of the inner solutions selected (for each outer solution).
	private static void fillInnerTable(NumericalFeature nf, TableFeature table) {
		// Removes any previous content, because this path fills the whole table again.
		table.clearTableData();
		// Input data of the table.
		FlStringList tcolheaders = new FlStringList();
		// Column headers of the evaluated data.
		FlStringList hcolheaders = new FlStringList();
		DatasetFeature dataset = DatasetUtil.getBaseDataset(nf);
		// Without a dataset there are no outer solutions.
		boolean outer = (dataset!=null)? dataset.hasOuterSolnum() : false;
		int[]	allouterSolnums = SolnumProperties.resolveOuterSolnums(nf);
		SOL_ANALYSIS_TYPES analysisType = analysisTypeOf(nf); // If there is a series, the type is stationary!
		String headerColKey = null;
		// Decides the leading input columns. NONE and STATIONARY have none, PARAMETRIC has one per
		// parameter, the eigen types have one, and TIME has one filled with the time values.
		// headerColKey is used later as a table key.
		switch (analysisType) {
			case NONE:
				table.setNInput(0);
				break;
			case STATIONARY:
				// An empty solnum array marks a stationary table.
				table.setSolnum(new int[0]); // Set empty
				table.setNInput(0);
				break;
			case PARAMETRIC:
				// Use the parameter names as input columns.
				String[] solPNames = dataset.getSolPNames(1);
				tcolheaders.addAll(solPNames);
				table.setNInput(solPNames.length);
				table.addPData(solPNames, solPNames, DatasetUtil.getValuesForSolnums(nf, allouterSolnums, true), ArrayUtil.range(0,1,solPNames.length-1));
				// The first parameter name becomes the key for table headers.
				headerColKey = solPNames[0];
				break;
			case EIGENFREQUENCY:
				// The eigenfrequency description comes from the dataset when one exists.
				if (dataset != null) {
					tcolheaders.add(FlLocale.getString(dataset.getSolEigenfreqDescr(1)));
				} else {
					// No dataset, use the name of the analysis type.
					tcolheaders.add(FlLocale.getString(analysisType.getLiteral()));
				}
				table.setNInput(1);
				break;
			case EIGENVALUE:
				tcolheaders.add(FlLocale.getString(analysisType.getLiteral()));
				table.setNInput(1);
				break;
			case TIME:
				// Use time column.
				String descr1 = "Time";
				if(dataset != null) descr1 = dataset.getSolTimeDescr(1);
				tcolheaders.add(FlLocale.getString(descr1));
				// The time values are stored on the table and then reused from table.getT() as the
				// input column data.
				table.setT(DatasetUtil.getRealValues(nf));
				table.setNInput(1);
				table.addPData(new String[]{"t"}, new String[]{FlLocale.getString(descr1)}, new double[][]{table.getT()}, new int[] {0});
				headerColKey = "t";
				break;
		}
		// For the loop over the solutions
		switch (analysisType) {
			case PARAMETRIC:
			case EIGENFREQUENCY:
			case EIGENVALUE:
				table.setSolnum(SolnumProperties.resolveInnerSolnums(nf, dataset, 1));
				break;
		}
		// The input type and outerinput "none" record how the table was filled; checkAndFillTable
		// compares both with the data when later columns are added.
		table.setInputType(analysisType);

		// Set the table's outer input, working with inner solutions.
		table.set("outerinput", "none");

		// Labels for the outer solutions, indexed in parallel with allouterSolnums.
		String[] routerNames = SolnumProperties.getOuterSolnumLabels(nf);

		boolean isMatrix = ((INumericalOperation)nf.getOperation()).isMatrix();
		// Input columns start at index 0, the first column.
		int col0 = 0; //offset for global eval
		int Nseries = 0; // Tells there is data series
		int Ncol = 1; // Number of columns from each different outersolnum
		int Nsols; // Number of outer solutions
		// With outer solutions, headers are the input names followed by one copy of the titles per
		// outer solution, each prefixed with that solution's label. For example, input "t", title
		// "T (K)" and labels A and B give "t", "A, T (K)", "B, T (K)".
		if (outer) {
			FlStringList hcolkeys = new FlStringList();
			hcolkeys.addAll( tcolheaders.toArray() );
			addColumnTitle(nf, hcolheaders);
			Nsols = allouterSolnums.length;
			if(!hasOuterDataSeries(nf)) {
				Ncol = allouterSolnums.length;
				String[] headers = hcolheaders.toArray();
				PropertySet props = nf.getOperation().getPropSet();
				Property prop = props.getFromAllProperty("outersolnum");
				// The outersolnum property's check object supplies the readable label for each
				// outer solution.
				DatasetSolverLink drprop = (DatasetSolverLink)prop.getCheck();
				// Prefix the column headers with the outer solution names.
				for(int lc = 0 ; lc < allouterSolnums.length ; lc++) {
					String routerSolName = FlLocale.getString(drprop.getLabel(routerNames[lc],true));
					hcolkeys.addAll(OperationUtil.prefix(new StringBuilder(String.valueOf(routerSolName)).append(", ").toString(), headers));
				}
				// Parameter columns are added with scope -1 (asInput false); the returned key is
				// null when the table cannot be shown as filled.
				String rowkey = addSolutionColumns(dataset, table, nf, DatasetUtil.getSolutionNames(nf), false);

				boolean filled = (rowkey != null);
				table.setColumnHeaders(hcolkeys.toArray());
				// Here the analysis header key is passed as the row key and the solution key as
				// the column key; fillOuterTable passes them the other way round.
				setTableKeys(table,filled,hcolheaders.toArray(),headerColKey,rowkey);
			} else {
				// A nonzero Nseries forces the combined-array branch below.
				Nseries = 1;
				tcolheaders.addAll(hcolheaders.toArray());
				table.setColumnHeaders(tcolheaders.toArray());
				table.setFilled(false);
			}
		} else {
			// Without outer solutions, the headers are the inputs followed by the title columns,
			// and there is a single pass.
			hcolheaders.addAll(tcolheaders.toArray());
			addColumnTitle(nf, hcolheaders);
			table.setColumnHeaders(hcolheaders.toArray());
			Nsols = 1;
			table.setFilled(false);
		}
		double[][] rTable = null;
		double[][] iTable = null;
		int Nrows = 0;
		int Nlevels = table.getNInput();
		// Number of data columns.
		if (!isMatrix) {
			Ncol = (allouterSolnums.length>0)?nf.getNData( allouterSolnums[0] ):0;
			for (int len=1; len<allouterSolnums.length; len++){
				Ncol += nf.getNData( allouterSolnums[len] );
			}
		} else {
			Ncol = ((INumericalOperation)nf.getOperation()).getNCols() * Ncol;
		}
		// Each solution occupies Nrows consecutive table rows.
		Nrows = ((INumericalOperation)nf.getOperation()).getNRows();
		// Construct the data array with relevant data.
		double[][] dMatrix, idMatrix;
		// Builds the arrays here when there are several outer solutions, input columns or a
		// series; otherwise the feature's own real and imaginary tables are used directly.
		if ((Nsols!=1) || (Nlevels>0) || (Nseries>0)) {
			dMatrix = DatasetUtil.getValuesForSolnums(nf, allouterSolnums, true);
			idMatrix = DatasetUtil.getValuesForSolnums(nf, allouterSolnums, false);

			// Real data.
			int row = (dMatrix!=null && dMatrix.length>0) ? dMatrix[0].length : 0;	// Number of rows in selected solutions.
			// For example, 4 solutions, Nrows=2, Ncol=3 and Nlevels=1 give an 8 by 4 table.
			rTable = new double[row*Nrows][Ncol + Nlevels];
			// Cells that are never assigned stay NaN.
			for (int j=0; j<rTable.length; j++) Arrays.fill(rTable[j],Double.NaN); // fill with nans
			for (int i=0; i<row; i++) {
				// Fill the levels in the columns.
				for (int j=col0; j<Nlevels; j++) {
					for (int k=0; k < Nrows; k++) {
						// Each solution's input value is repeated on all Nrows rows of its block,
						// rows i*Nrows to i*Nrows+Nrows-1.
						rTable[i*Nrows+k][j] = dMatrix[j][i];
					}
				}
			}

			// The row step equals Nrows; string filtering is enabled only when a solution spans
			// more than one row.
			table.set("showrowstep", Nrows);
			table.set("filterstringdata", Nrows > 1);
			// Imaginary data.
			if ((idMatrix != null) || nf.isComplex()) {
				iTable = new double[row*Nrows][Ncol + Nlevels];
				for (int j=0; j<iTable.length; j++) Arrays.fill(iTable[j],0.);
				if (idMatrix != null) {
					for (int i=0; i<row; i++) {
						for (int j=col0; j<Nlevels; j++) {
							for (int k=0; k < Nrows; k++) {
								iTable[i*Nrows+k][j] = idMatrix[j][i];
							}
						}
					}
				}
			}
		} else {
			// Real data.
			rTable = nf.getReal(true);
			// Imaginary data.
			iTable = nf.getImag(false, true);
		}
		boolean isForPlot = false;
		// This path passes isForPlot false; fillOuterTable passes true.
		nf.putRealImagTable(rTable, iTable, Nlevels, table, allouterSolnums, isForPlot);
	}

	// Fill a table with data from all of the outer solutions selected
	private static void fillOuterTable(NumericalFeature nf, TableFeature table) {
		// Removes any previous content before the outer rows are built.
		table.clearTableData();
		SOL_ANALYSIS_TYPES analysisType = analysisTypeOf(nf);
		int[] allouterSolnums = SolnumProperties.resolveOuterSolnums(nf);
		// One table row block per outer solution; this becomes 1 when there is an outer data
		// series.
		int Ttable = allouterSolnums.length;
		DatasetFeature dataset = DatasetUtil.getBaseDataset(nf);
		String[] solName = DatasetUtil.getSolutionNames(nf);
		String[] hnames = null;
		String headerColKey = null;
		// Time input gives one label per time value, in the form description "=" formatted value;
		// the t column is added with scope -1.
		if (SOL_ANALYSIS_TYPES.TIME.equals(analysisType)) {
			// Outer solutions with time data.
			double[] tvals = DatasetUtil.getRealValues(nf);
			table.setT(tvals);
			hnames = new String[tvals.length];
			String descr = "Time";
			if (dataset != null) descr = dataset.getSolTimeDescr(1);
			for (int i=0; i<tvals.length; i++) {
				// Format the element.
				hnames[i] = new StringBuilder(String.valueOf(FlLocale.getString(descr))).append("=").append(NumberFormatUtil.format(tvals[i])).toString();
			}
			table.addPData(new String[]{"t"}, new String[]{FlLocale.getString(descr)}, new double[][]{tvals}, new int[] {-1});
			headerColKey = "t";
		} else if (SOL_ANALYSIS_TYPES.PARAMETRIC.equals(analysisType)) {
			// Outer solutions with parametric data.
			int[] solnums = SolnumProperties.getSolnumIndexRange(nf);
			table.setSolnum(solnums);
			String[] pnames = dataset.getSolPNames(1);
			// Format the name(value) pairs.
			SolutionInfo solinfo = solutionInfoOf(dataset);
			if(pnames.length == 1 && solinfo != null && solinfo.isNativeFull()) {
				double[] pvals = dataset.getSolTListReal(1);
				hnames = new String[solnums.length];
				for(int i = 0; i < hnames.length; i++)
					hnames[i] = new StringBuilder(String.valueOf(pnames[0])).append("=").append(pvals[ (solnums[i]-1) ]).toString();
			} else {
				hnames = OperationUtil.prefix("Solution=", OperationUtil.toStrings(solnums));
			}
			// Parameter values for the outer solutions are added with scope -1 for every
			// parameter.
			double[][] values = DatasetUtil.getValuesForSolnums(nf, allouterSolnums, true);
			int[] scope = new int[pnames.length];
			java.util.Arrays.fill(scope, -1);
			table.addPData(pnames, pnames, values, scope );
			// The first parameter name becomes the key for table headers.
			headerColKey = pnames[0];
		}else if (!SOL_ANALYSIS_TYPES.STATIONARY.equals(analysisType)) {
			// Outer solutions with eigenvalue data.
			int[] eigindex = SolnumProperties.getSolnumIndexRange(nf);
			table.setSolnum(eigindex);
			String prefix = "Solution=";
			hnames = OperationUtil.prefix(prefix, OperationUtil.toStrings(eigindex));
		}

		boolean filled = false,hasSeries = false;
		String rowKey = null;
		hasSeries = hasOuterDataSeries(nf);
		// Without an outer series, the solution parameters become the input columns, and
		// outerinput "parametric" together with the outer solnums records this for later calls to
		// checkAndFillTable.
		if(hasSeries == false) {
			rowKey = addSolutionColumns(dataset, table, nf, solName, true);
			filled = (rowKey != null);
			table.setNInput(solName.length);
			table.setInputType(analysisType);
			// Set the table's outer input.
			table.set("outerinput", "parametric");
			table.setOuterSolnum(allouterSolnums);
		}
		else
			Ttable = 1;

		FlStringList hcolkeys = new FlStringList();
		addColumnTitle(nf, hcolkeys);
		boolean isForPlot = true;
		// The solution key becomes the row key and the analysis header key the column key, the
		// reverse of fillInnerTable.
		setTableKeys(table,filled,hcolkeys.toArray(),rowKey,headerColKey);

		// The table data key.
		String[] tcolheaders = hcolkeys.toArray();

		FlStringList tcolkeys = new FlStringList();
		// Column keys are the solution names, then one copy of the titles per label, each prefixed
		// with "label, "; with no labels, the titles are used as they are.
		if(hasSeries == false) 	tcolkeys.addAll(solName);
		if (hnames != null) {
			for (String in : hnames) {
				tcolkeys.addAll(OperationUtil.prefix( new StringBuilder(String.valueOf(in)).append(", ").toString(), tcolheaders));
			}
		} else {
			tcolkeys.addAll(tcolheaders);
		}

		table.setColumnHeaders(tcolkeys.toArray());
		double[][] rTable = null;
		double[][] iTable = null;
		int Nrows = ((INumericalOperation)nf.getOperation()).getNRows();
		int Nlevels = table.getNInput();
		// Arrays are built here when there are several outer solutions, inputs or a series;
		// otherwise the feature's own tables are used.
		if ((Ttable!=1) || (Nlevels>0) || (hasSeries==true)) {
			// darray is indexed [solution][input], the transpose of the layout used in
			// fillInnerTable.
			double[][] darray = DatasetUtil.getParamValuesFor(nf, allouterSolnums);
			// Set the data into the table.
			int Ncol = tcolkeys.size() - Nlevels;
			int Nt = Ttable;
			// For example, 3 outer solutions, Nrows=2 and 5 keys give a 6 by 5 table.
			rTable = new double[Nt*Nrows][Ncol+Nlevels];
			for (int j=0; j<rTable.length; j++) Arrays.fill(rTable[j],Double.NaN); // fill with nans
			for (int i=0; i<darray.length; i++) {
				for (int j=0; j<Nlevels; j++) {
					for (int k=0; k < Nrows; k++) {
						// Each input value is repeated on the Nrows rows of its solution block.
						rTable[i*Nrows+k][j] = darray[i][j];
					}
				}
			}
			table.set("showrowstep",Nrows);
			table.set("filterstringdata",Nrows > 1);
			// Complex features get a zero-filled imaginary table of the same shape.
			if(nf.isComplex()){
				iTable = new double[Nt*Nrows][Ncol+Nlevels];
				for (int j=0; j<iTable.length; j++) Arrays.fill(iTable[j] ,0.);
			}
		} else {
			// One outer solution with no inputs or series: the feature's own tables are used.
			rTable = nf.getReal(false);
			iTable = nf.getImag(false, false);
		}
		nf.putRealImagTable(rTable, iTable, Nlevels, table, allouterSolnums, isForPlot);
	}

	// Set the header data and the row and column keys of the table.
	private static void setTableKeys(TableFeature table, boolean filled, String[] headers, String rowKey, String colKey) {
		if (filled) {
			table.setHeaderData(headers);
			String[] pnames = table.getFilledPNames();
			if (rowKey != null) {
				table.set("rows", rowKey);
			} else {
				// Without a row key, the first filled parameter is used.
				table.set("rows", pnames[0]);
			}
			if (colKey == null) {
				// Use the first parameter that is not the row key.
				for (String pname : pnames) {
					if (!table.getString("rows").equals(pname)) {
						table.set("cols", pname);
						break;
					}
				}
			} else {
				table.set("cols", colKey);
			}
		}
		table.setFilled(filled);
	}

	// Return the solution info of the solver referenced by the dataset, or null.
	private static SolutionInfo solutionInfoOf(DatasetFeature dataset) {
		// Returns info only for a solution dataset that references a solver sequence.
		if (dataset != null && ((AbstractDataSetOperation)dataset.getOperation()).isSolution()) {
			SolverSequence solver = (SolverSequence)dataset.getReference("solution");
			if (solver != null) {
				return solver.getSolutioninfo();
			}
		}
		return null;
	}

	// Add the parameter columns of the given solutions. Returns the first parameter name if the table can be filled, else null.
	private static String addSolutionColumns(DatasetFeature dataset, TableFeature table, NumericalFeature nf, String[] names, boolean asInput) {
		boolean filled = false;
		String key = null;
		SolutionInfo solinfo = solutionInfoOf(dataset);
		// Nothing is added when there is no solution info or no name list.
		if (solinfo != null && names != null) {
			String[] pnames = solinfo.getPNames();
			EList plists = solinfo.getPLists();
			double[][] values = new double[names.length][];
			// filled becomes true for each name and false at the first name missing from the
			// solver's parameter names; the loop stops there, and the remaining value entries stay
			// null. An empty list leaves filled false.
			for (int i=0; i<names.length; i++) {
				filled = true;
				int index = ArrayUtil.indexOf(pnames, names[i]);
				if (index < 0) {
					filled = false;
					break;
				}
				// The parameter's value list sits at the same index as its name.
				values[i] = (double[])plists.get(index);
			}
			int[] scope;
			// Input columns get scope from ArrayUtil.range(0, 1, n-1); non-input columns get -1.
			if (asInput) {
				scope = ArrayUtil.range(0, 1, names.length-1);
			} else {
				scope = new int[names.length];
				Arrays.fill(scope, -1);
			}
			// The columns are added even if the table later turns out not to be filled.
			table.addPData(names, names, values, scope);
			key = (names.length > 0) ? names[0] : null;
			String[] filledPNames = table.getFilledPNames();
			int ninner = SolnumProperties.getInnerSolnumCount(nf, 1);
			// Without a data series, filling requires native-full solution info. The one exception
			// is info that is not native-full with a single inner solution and more than one
			// filled parameter.
			if (!nf.hasProperty("dataseries") || "none".equals(nf.getString("dataseries"))) {
				filled = filled && solinfo.isNativeFull();
				if (!solinfo.isNativeFull() && ninner == 1 && filledPNames.length > 1) {
					filled = true;
				}
			}
			// Outer filling additionally requires outer-filled solution info and a non-matrix
			// operation.
			boolean outerFilled = filled && solinfo.isOuterFilled()
					&& !((BaseNumericalOperation)nf.getOperation()).isMatrix();
			// "all" always matches; "manual" matches only when the requested outer solnums equal
			// the dataset's solnums element by element; any other value never matches.
			boolean matches = "all".equals(nf.getString("outerinput"));
			if (outerFilled && "manual".equals(nf.getString("outerinput"))) {
				matches = Arrays.equals(SolnumProperties.resolveOuterSolnums(nf), DatasetUtil.getSolnums(dataset));
			}
			filled = outerFilled && matches;
		}
		if (!filled) {
			return null;
		}
		return key;
	}

	/**
	 * Adds columns to an existing table instead of rebuilding it, so the data must agree with the
	 * table's stored input type and inner or outer mode before it is appended.
	 */
	public static void checkAndFillTable(NumericalFeature nf, TableFeature table) {
		DatasetFeature dataset = DatasetUtil.getBaseDataset(nf);
		if ((dataset != null)
				&& ((AbstractDataSetOperation)dataset.getOperation()).isSolution()
				&& ("none".equals(dataset.getString("solution")))) {
			throw new FlException("No_solution_exists");
		}
		boolean outer = (dataset!=null)? dataset.hasOuterSolnum() : false;
		SOL_ANALYSIS_TYPES atype = analysisTypeOf(nf);
		SOL_ANALYSIS_TYPES atypetable = table.getInputType();
		boolean useouter = outer && nf.hasProperty("tablerows") && ("outer".equals(nf.getString("tablerows")));
		if (outer && (SOL_ANALYSIS_TYPES.STATIONARY.equals(atype) || SOL_ANALYSIS_TYPES.NONE.equals(atype))) {
			useouter = true;
		}
		// The message carries the table's type and then the data's type, each after a "#".
		if(atype.equals(atypetable)==false)
			throw new FlException(new StringBuilder("Table_input_type_X_does_not_match_data_input_type_Y._Try_evaluating_in_another_table#").append(FlLocale.getString(atypetable.getLiteral())).append("#").append(FlLocale.getString(atype.getLiteral())).toString());
		// The same range checks as in fillTable, but here the inner check runs whenever a dataset
		// exists, regardless of visibility.
		if (outer) {
			if ( ArrayUtil.max(SolnumProperties.resolveOuterSolnums(nf)) > ArrayUtil.max(DatasetUtil.getSolnums(dataset))) {
				throw new FlException("Property_outersolnum_out_of_range");
			}
		} else if (dataset != null) {
		    int[] solnums = SolnumProperties.resolveInnerSolnums(nf, dataset, 1);
			int Ntsols = (dataset.getSolTListReal(1) != null)? dataset.getSolTListReal(1).length : 1;
			if (ArrayUtil.max(solnums) > Ntsols) {
				throw new FlException("Property_solnum_out_of_range");
			}
		}
	 	// A table filled from outer solutions ("parametric") accepts only outer data, and a table
	 	// marked "none" accepts only inner data.
	 	if (outer!=false) {
			if (("parametric".equals(table.getString("outerinput"))) && (useouter==false)) {
	 			throw new FlException(new StringBuilder("Table_input_type_X_does_not_match_data_input_type_Y._Try_evaluating_in_another_table#").append(FlLocale.getString("Outer_solutions")).append("#").append(FlLocale.getString("Inner_solutions")).toString());
	 		}
	 		if (("none".equals(table.getString("outerinput"))) && (useouter==true)) {
	 			throw new FlException(new StringBuilder("Table_input_type_X_does_not_match_data_input_type_Y._Try_evaluating_in_another_table#").append(FlLocale.getString("Inner_solutions")).append("#").append(FlLocale.getString("Outer_solutions")).toString());
	 		}
		}
		if (useouter) {
			fillFromOuterSolutions(nf,table);
		} else {
			fillFromInnerSolutions(nf,table);
		}
	}

	private static void fillFromInnerSolutions(NumericalFeature nf, TableFeature table) {
		// Adjusts the feature's solution properties to match the table's rows, evaluates, and
		// restores the saved values in the finally block even on an early return or an exception.
		final SOL_ANALYSIS_TYPES invinputtype = table.getInputType();
		String tempsolnums = nf.getString("solnum");
		String temptdata = nf.getString("t");
		String temptableinnerinput = nf.getString("innerinput");
		String temptableouterinput = nf.getString("outerinput");
		int[] orinoSols = SolnumProperties.resolveOuterSolnums(nf);
	 	// Number of row blocks: 1 for stationary data, otherwise the number of table solnums or
	 	// time values.
	 	int iterat = 1;
	 	try {
	 	    // Set the solutions of the table, unless there is a data series.
			if(!hasDataSeries(nf)) {
		 	    switch (invinputtype) {
					case STATIONARY:
						// A stationary table stores an empty solnum array, which is copied here.
						nf.set("solnum", table.getSolnum());
						nf.set("innerinput", "manual");
						break;
					case PARAMETRIC:
					case EIGENFREQUENCY:
					case EIGENVALUE:
						nf.set("solnum", table.getSolnum());
						nf.set("innerinput", "manual");
						iterat = table.getSolnum().length;
						break;
					case TIME:
						nf.set("t", table.getT());
						iterat = table.getT().length;
						break;
		 	    }
			}
	 	    FlStringList tcolkeys = new FlStringList();
			addColumnTitle(nf, tcolkeys);
			// With an outer data series, a NaN-filled real table (and, for complex data, a
			// zero-filled imaginary table) of iterat*rows by cols is handed to the operation to
			// fill, and the method returns.
			if(hasOuterDataSeries(nf)) {
			    int guessCols = ((INumericalOperation)nf.getOperation()).getNCols();
				int guessRows = ((INumericalOperation)nf.getOperation()).getNRows();
				double[][] rTable = new double[iterat*guessRows][guessCols];
				for (int j=0; j<rTable.length; j++) Arrays.fill(rTable[j],Double.NaN);
				double[][] iTable = null;
	    		if (nf.isComplex()) {  // real and imaginary
		    		iTable = new double[iterat*guessRows][guessCols];
		    		for (int j=0; j<iTable.length; j++) Arrays.fill(iTable[j],0.);
	    		}
				((BaseNumericalOperation)nf.getOperation()).fillTableColumns(rTable, iTable, tcolkeys.toArray(), table, orinoSols, false);
				return;
			}
			DatasetFeature dataset = DatasetUtil.getBaseDataset(nf);
			boolean outer = (dataset!=null)? dataset.hasOuterSolnum() : false;
			String[] orinoSolNames = SolnumProperties.getOuterSolnumDescriptions(nf, true);
			// One set of columns per outer solution, evaluated at that solution number.
			for (int solnum = 0; solnum < orinoSols.length; solnum++) {
			    double[][] rtemp = nf.getReal(true,orinoSols[solnum]);
			    double[][] itemp = nf.getImag(false,true,orinoSols[solnum]);
	    		String[] hnames2 =  new String[] {};
	    		// When the dataset has outer solutions, column names are prefixed with the outer
	    		// solution's description so that columns from different solutions stay distinct.
	    		if(outer) { // With outer solutions, prefix the column names with the solution name.
					FlStringList hnames = new FlStringList();
					hnames.addAll(OperationUtil.prefix(new StringBuilder(String.valueOf(orinoSolNames[solnum])).append(", ").toString(), tcolkeys.toArray()));
					hnames2 =  hnames.toArray();
				} else {
					hnames2 = tcolkeys.toArray();
				}
				table.addColumns(hnames2, rtemp, itemp);
			}
		} finally {
			// Set the temporary data back into the props.
		    nf.set("t", temptdata);
		    nf.set("solnum", tempsolnums);
		    nf.set("outersolnum", orinoSols);
		    nf.set("innerinput", temptableinnerinput);
		    nf.set("outerinput", temptableouterinput);
		}
	}

	// Fill a table from the outer solutions.
	private static void fillFromOuterSolutions(NumericalFeature nf, TableFeature table) {
		// The outer solutions come from the table, so the new columns line up with the rows the
		// table was first filled with.
		final int[] orinoSols = table.getOuterSolnum();
		// Get the column headers.
		FlStringList tcolkeys = new FlStringList();
		addColumnTitle(nf, tcolkeys);

		String[] tcolheaders = tcolkeys.toArray();
		DatasetFeature dataset = DatasetUtil.getBaseDataset(nf);

		double[][] rTable, iTable;
		iTable = null;
		String[] headervec = null;
		final SOL_ANALYSIS_TYPES invinputtype = table.getInputType();
		if (SOL_ANALYSIS_TYPES.TIME.equals(invinputtype)) {
			// Outer solutions with time data.
			double[] tvals = DatasetUtil.getSolutionValues(nf,orinoSols[0],false);
			headervec = new String[tvals.length];
			String descr = "Time";
			if(dataset != null) descr = dataset.getSolTimeDescr(1);

			for(int i = 0; i < tvals.length; i++)
				headervec[i] = new StringBuilder(String.valueOf(FlLocale.getString(descr)))
					.append("=")
					.append(NumberFormatUtil.format(tvals[i]))
					.toString();
		} else if (SOL_ANALYSIS_TYPES.PARAMETRIC.equals(invinputtype)) {
			// Outer solutions with parametric data.
			int[] solnums = SolnumProperties.getSolnumIndexRange(nf);
			String[] pnames;
			// Without a dataset there are no parameter names, so the "Solution=" labels are used.
			pnames = (dataset!=null)?dataset.getSolPNames(1) : new String[0];
			// Use name and value for the descriptions if there is a single parameter.
			SolutionInfo solinfo = solutionInfoOf(dataset);
			// A single parameter with native-full info gives "name=value" labels, with values
			// looked up by 1-based solution number.
			if (solinfo!=null && pnames.length==1 && solinfo.isNativeFull()) {
				double[] pvals = dataset.getSolTListReal(1);
				headervec = new String[solnums.length];
				for(int i = 0; i < headervec.length; i++)
					headervec[i] = new StringBuilder(String.valueOf(pnames[0]))
						.append("=")
						.append(pvals[solnums[i]-1])
						.toString();
			} else {
				headervec = OperationUtil.prefix("Solution=", OperationUtil.toStrings(solnums)); 
			}

		} else if (!SOL_ANALYSIS_TYPES.STATIONARY.equals(invinputtype)) {
			// Outer solutions with eigenvalue data.
			int[] solnums = SolnumProperties.getSolnumIndexRange(nf);
			headervec = OperationUtil.prefix("Solution=", OperationUtil.toStrings(solnums)); 
		}
		FlStringList tcolkeys2 = new FlStringList();
		// Each label is combined with every title; without labels, the titles alone are used.
		if (headervec != null) {
			for (int h = 0; h < headervec.length; h++) {
				tcolkeys2.addAll(OperationUtil.prefix(new StringBuilder(String.valueOf(headervec[h]))
					.append(", ")
					.toString(),
					tcolheaders));
			}
		} else {
			tcolkeys2.addAll(tcolheaders);
		}

		int Nrows = ((INumericalOperation)nf.getOperation()).getNRows();
		// Rows are one block of Nrows per outer solution; columns match the key count; unset cells
		// remain NaN.
		rTable = new double[orinoSols.length*Nrows][tcolkeys2.size()];
		for (int i=0; i<rTable.length; i++) Arrays.fill(rTable[i],Double.NaN); // fill with nans
		// For matrix operations, matrix row j of outer solution i goes to table row i*Nrows+j,
		// column k.
		if (((INumericalOperation)nf.getOperation()).isMatrix()) {
			int N3D = orinoSols.length*Nrows;
			// Unpack all components and solution numbers to get the data.
			for(int i = 0; i < orinoSols.length; i++) {
				// Real data.
				double[][] m = nf.getReal(false,orinoSols[i]);
				double[][] mi = nf.getImag(false,false,orinoSols[i]);

				if (m!=null) {
					for (int j=0; j<m.length; j++) {
						for (int k=0; k<m[j].length;k++) {
							rTable[i*Nrows+j][k]=m[j][k];
						}
					}
				}
				// Imaginary data.
				if (mi!=null) {
					// The imaginary table is created only when imaginary data first appears,
					// zero-filled with the real table's shape.
					if (iTable == null) {
						// Allocate on first imaginary data, init with 0.
						iTable = new double[N3D][tcolkeys2.size()];
						for (int j=0; j<iTable.length; j++) Arrays.fill(iTable[j],0.);
					}
					for (int j=0; j<mi.length; j++) {
						for (int k=0; k<mi[j].length; k++) {
							iTable[i*Nrows+j][k] = mi[j][k];
						}
					}
				}
			}
		} else {
			// One table row per outer solution.
			for (int sol = 0; sol < orinoSols.length; sol++) {
				double[][] m = nf.getReal(true,orinoSols[sol]);
				double[][] mi = nf.getImag(false,true,orinoSols[sol]);
				int col = 0;
				if ((m != null) && (m.length > 0)) {
					for (int i = 0; i < m.length; i++) {
						for (int j = 0; j < m[i].length; j++) {
							rTable[sol][col] = m[i][j];
							col++;
						}
					}
				}

				// Imaginary data.
				if(mi != null){
					// Here the imaginary table has one row per outer solution and is NaN-filled.
					if (iTable == null) { // Allocate on first imaginary data, init with NaN.
						iTable = new double[orinoSols.length][tcolkeys2.size()];
						for (int j=0; j<iTable.length; j++) Arrays.fill(iTable[j],Double.NaN);
					}
					// Imaginary values are copied only when the solution returns a single row.
					if(mi.length == 1) {
						col = 0;
						for (int i = 0; i < mi.length; i++) {
							for (int j = 0; j < mi[i].length; j++) {
								iTable[sol][col] = mi[i][j];
								col++;
							}
						}
					}
				}
			}
		}
		// Appends the columns to the existing table data.
		table.addColumns(tcolkeys2.toArray(), rTable, iTable);
	}

	private static void addColumnTitle(NumericalFeature nf, FlStringList tcolkeys) {
		String title = nf.getString("descr");
		// A blank description falls back to the expression as the title.
		if (title.trim().length() == 0) {
			// Use the expression if no description.
			title = nf.getString("expr");
		}

		String heading = "";
		boolean hasSeries = hasDataSeries(nf);
		// With a data series, the title is preceded by the series description and ": ".
		if(hasSeries == true) {
			heading = String.valueOf(FlLocale.getString(DataSeries.describeSeries(nf))) + ": ";
		}
		// A unit is appended only when the feature has a unit property that is not matrix-typed;
		// the expressions are validated before the unit is read.
		if (nf.hasProperty("unit") && !nf.getOperation().getPropSet().getFromAllProperty("unit").isMatrixType()) {
			ExpressionBlock.validateExpressions(nf);
			String unit  = nf.getString("unit");

			// With a data series, the unit is raised to the statistics order and scaled.
			if (unit != null && !"".equals(unit) && hasSeries == true) {
				int statOrder = DataSeries.getStatOrder(nf);
				String tenPow = DataSeries.getUnit(nf);
				unit = NativeStrings.normalizeUnit(new StringBuilder("(").append(unit).append(")").append("^").append(statOrder).append("*").append(tenPow).toString());
			}
			// The trimmed unit is appended in parentheses, for example "T (K)".
			if (unit != null && unit.trim().length() > 0) {
				title = title + " (" + unit.trim() + ")";
			}
		}
		// Upper-casing with Locale.ENGLISH keeps the enum name independent of the default locale;
		// a type with no matching constant makes valueOf throw IllegalArgumentException.
		NumericalOperationID foperID = NumericalOperationID.valueOf((nf.getType().toUpperCase(Locale.ENGLISH)));
		// Scalar reductions and global evaluation add one column, global matrices add one per
		// operation column, and point evaluation adds one per point; other types add nothing.
		switch(foperID) {
			case AVVOLUME: // Intentional fall through:
			case MAXLINE:
			case MINLINE:
			case AVLINE:
			case INTLINE:
			case AVSURFACE: // Intentional fall through:
			case MAXSURFACE:
			case MINSURFACE:
			case INTSURFACE:
			case MAXVOLUME: // Intentional fall through:
			case MINVOLUME:
			case INTVOLUME:
			case EVALGLOBAL:
					tcolkeys.add(new StringBuilder(String.valueOf(heading)).append(title).toString());
					break;
			case EVALGLOBALMATRIX:
				tcolkeys.addAll(OperationUtil.columnNames(((INumericalOperation)nf.getOperation()).getNCols(), title));
				break;
			case EVALPOINT: // One column per point
				String[] pointNames = pointLabels(nf);
				String[] hnames;
				// Each point label is prefixed with the title; without labels, a single unprefixed
				// title column is added.
				if (pointNames != null && pointNames.length != 0) {
					hnames = OperationUtil.prefix(new StringBuilder(String.valueOf(heading)).append(title).append(", ").toString(), pointNames);
				} else {
					hnames = new String[] { new StringBuilder(String.valueOf(heading)).append(title).toString()};
				}
				tcolkeys.addAll(hnames);
				break;
		}
	}

	// Labels of the evaluated points.
	private static String[] pointLabels(NumericalFeature nf) {
		// Labels are "Point: " plus entity numbers when the dataset exposes a selection, the
		// dataset's display string for evaluation datasets, and otherwise "Point: " plus the
		// dataset's own point labels.
		String selLabel = new StringBuilder(String.valueOf(FlLocale.getString("Point"))).append(": ").toString();
		DatasetFeature df = DatasetUtil.getDataset(nf);
		if(((AbstractDataSetOperation)df.getOperation()).exposesSelection()) {
			String[] entlabels = OperationUtil.toStrings(nf.selection().entities(0));
			return OperationUtil.prefix(selLabel, entlabels);
		} else {
			if (DatasetOperationID.isEvaluation(df.getOperationID())) {
				String[] hnames = new String[1];
				hnames[0] = df.getDisplayString();
				return hnames;
			}
			return OperationUtil.prefix(selLabel, DatasetUtil.getPointLabels(df,false));
		}
	}

	public static String scopeOf(PropFeature table) {
		return ModelPostUtil.getScope(table);
	}

	public static IUnitConverter unitConverterOf(PropFeature table) {
		// Uses the converter of the first model node whose scope prefix starts the table's scope,
		// in iteration order; otherwise the model-wide converter.
		Model model = modelOf(table);
		String rootName = scopeOf(table);
		for (ModelNode comp : model.modelNode()) {
			if(rootName.startsWith(comp.scopeDot()))
				return comp.getConverter();
		}
		return model.getConverter();
	}

	public static String[] removeRootNames(PropFeature table, String... despended) {
		// An empty argument list returns an empty array without resolving the model.
		if (despended.length == 0)
			return new String[0];
		// Names are first completed within the table scope, then each has its root removed.
		String[] sdExpression = toCompleteNames(table, despended);
		Model model = modelOf(table);
		IVariableData vardata = model.physics().getVarData();
		for(int i = 0; i < despended.length; i++)
			sdExpression [i] = vardata.checkRemoveRoot(sdExpression[i]);
		return sdExpression;
	}

	public static String[] toCompleteNames(PropFeature table, String... despended) {
		// Each name is completed relative to the table's scope.
		if (despended.length == 0)
		return new String[0];
		String s = scopeOf(table);
		String[] sd = new String[despended.length];
		Model model = modelOf(table);
		IVariableData vardata = model.physics().getVarData();
		for(int i = 0; i < despended.length; i++)
		sd[i] = vardata.replaceWithCompleteNames(despended[i], s);
		return sd;
	}

	public static String[] toCompleteTensorNames(PropFeature table, String... despended) {
		// Like toCompleteNames, but uses the tensor-aware replacement.
		if (despended.length == 0)
		return new String[0];
		String s = scopeOf(table);
		String[] sd = new String[despended.length];
		Model model = modelOf(table);
		IVariableData vardata = model.physics().getVarData();
		for(int i = 0; i < despended.length; i++)
		sd[i] = vardata.replaceWithCompleteTensorNames(despended[i], s);
		return sd;
	}

	public static String[] toShortNames(PropFeature table, String... despended) {
		// Each name is shortened relative to the table's scope.
		if (despended.length == 0) return new String[0];
		String s = scopeOf(table);
		String[] sd = new String[despended.length];
		Model model = modelOf(table);
		IVariableData vardata = model.physics().getVarData();
		for(int i = 0; i < despended.length; i++)
		sd[i] = vardata.replaceWithShortNames(despended[i], s);
		return sd;
	}

	public static String toShortTensorName(PropFeature table, String despended) {
		// Shortens a single tensor variable name relative to the table's scope.
		String s = scopeOf(table);
		Model model = modelOf(table);
		IVariableData vardata = model.physics().getVarData();
		return vardata.replaceTensorVarWithShortNames(despended, s);
	}

	public static Model modelOf(PropFeature table) {
		return ModelPostUtil.resolveModel(table);
	}

	// ---------------------------------------------------------------------------
	// Unit scaling
	public static double unitScaleFactor(PropFeature feature, String prop, String unitstr) {
		// The reference unit is checked against the property's own value, using the property's
		// unit converter.
		PropertySet props = feature.getOperation().getPropSet();
		Property propobj = props.getFromAllProperty(prop);
		IUnitConverter oConv = propobj.getUnitConverter();
		// A blank unit string is treated as dimensionless "1".
		if (unitstr.trim().length() == 0) {
			unitstr = "1";
		}
		// Scaling is computed for a non-matrix property, or for a matrix property with at least
		// one value; an empty matrix property gives 1.0.
		if ((!propobj.isMatrixType()) || ((propobj.isMatrixType()) && (feature.getDoubleArray(prop).length > 0))) {
			// Dimension vectors of "1[unit]" and of the property value wrapped in braces.
			int[] n = oConv.getDimension(new StringBuilder("1[").append(unitstr).append("]").toString(), 0, new String[0]);
			int[] m = oConv.getDimension(new StringBuilder("{").append(feature.getString(prop)).append("}").toString(), 0, new String[0]);
			// An inconsistent dimension is an error only when the property's vector has a nonzero
			// entry; a dimensionless property value falls through to 1.0.
			if (!oConv.isConsistent(n, m, false)) {
				// The property is not consistent with the reference unit.
				if (m != null
						&& (ArrayUtil.max(m)>0 || ArrayUtil.min(m)<0)) {
					throw new FlException(new StringBuilder("X_must_have_the_same_unit_as_the_expression#")
						.append(propobj.getDescription())
						.toString());
				}
			} else if(unitstr.trim().length() > 0) {
				// The factor is the reciprocal of "1[unit]" converted to base units; for example,
				// if that conversion evaluates to 1000, the factor is 0.001.
				unitstr = new StringBuilder("1[").append(unitstr).append("]").toString();
				//  Calculate the scaling factor.
				unitstr = NativeStrings.convertUnits(unitstr, oConv, new boolean[] {true});
				double normFactor = 1/ParseUtil.evalDouble(unitstr);
				return normFactor;
		}
		}
		return 1.0;
	}

	// Evaluate the expressions along the selected edges, adding the arc length along the ordered edges.
	public static PostData evaluateOrderedEdges(ExpressionList list, AbstractDataSet dataset, int col0, int colLast, int[] selection, PostArgs pargs, int slot, boolean performSmoothing) {
		// Add arc length expression to the data set.
		String slength = "s1";
		// The arc-length expression is "s1", or the only coordinate name when the dataset is
		// one-dimensional.
		String dom = "dom";
		int sDim = dataset.getSDim();
		String[] s = dataset.getCoordNames(sDim);
		if (sDim == 1) {
			slength = s[0];
		}
		// The arc-length and "dom" expressions are added to a clone, so index=list.size() is the
		// arc-length position and index+1 is the domain position.
		ExpressionList sellist = list.clone();
		sellist.addFlagged(slength, true);
		sellist.addFlagged(dom, true);
		int index = list.size();		  // Index of arc length in list of extra expressions.
		PostData data = dataset.evaluate(sellist, pargs, col0, colLast, slot);
		// Smoothing happens before the arc lengths are measured, so the lengths reflect the
		// smoothed data.
		if (performSmoothing) data.smooth(false, false);
		// Row 0 is the ordered 1-based edge list and row 1 holds the rounded vertex values, which
		// serve as per-edge orientation signs when the lengths are accumulated.
		int[][] edgeInfo = orderSelectedEdges(pargs, dataset, selection);
		// With no reference length, the distances use the evaluated point coordinates.
		data.addExprData(accumulateArcLengths(data,index,index+1,edgeInfo[0],edgeInfo[1],0,null,sDim));
		return data;
	}

	// Order the selected edges into a connected chain.
	// Returns the ordered 1-based edge selection and the rounded values found at the starting vertex of each edge.
	private static int[][] orderSelectedEdges(PostArgs pargs, AbstractDataSet dataset, int[] natselection) {

		// The mesh index comes from the geometry sequence, but a MESH dataset always uses index 1.
		int meshIndex = 1;
		if (dataset.getEMFGeomSequence() != null) meshIndex = dataset.getEMFGeomSequence().getXmeshIndex();
		if (DatasetOperationID.MESH.toString().equals(dataset.getID())) meshIndex = 1;
		// The outer solution number selects which Xmesh is used.
		pargs.check("outersolnum");
	 	int pargsIndex = pargs.getInt("outersolnum");
		Xmesh xObj = dataset.getXmesh(pargsIndex);
		int[] oneBasedSelection = natselection;
		// Without an exposed selection, every domain from 1 to the domain count is selected.
		if (!dataset.exposesSelection() && dataset.getEMFGeomSequence() != null) {
			oneBasedSelection = ArrayUtil.range(1, 1, dataset.getEMFGeomSequence().getNDomains());
		}
		// The edge arithmetic below uses 0-based edge numbers.
		int[] selection = ArrayUtil.addScalar(oneBasedSelection, -1);	// 0-based selection needed
		int NS = selection.length;
		double[] arcLength = new double[NS];
		int[] adjustedSelection = new int[NS];

		boolean geometryIsClosed = xObj.getClosedFlag(meshIndex) == 1;

		String notConnectedMessage = "Selected_edges_are_not_connected";
		String internalErrorMessage = "Internal_error_in_ordering_edges";
		String tooManyEdgesMessage = "More_than_two_selected_edges_meet_in_same_vertex";

		// Get adjacency data.
		int[][] ones = new int[][] {{1, 1}, {1, 0}};
		MeshOp mops;
		// Adjacency comes from the geometry when one exists, otherwise from the mesh.
		if(xObj.hasGeometry(meshIndex) == true){
	 		mops = xObj.getGeometry(meshIndex).adjacency(ones);
		} else {
			mops = xObj.getMesh(meshIndex).adjacency(ones);
		}
		// Set 0 pairs each edge with a neighbouring edge (edgea/edgeb lists), and set 1 pairs each
		// edge with a vertex (vertexEdge/vertexPoint) together with a value per pair.
		AdjacencyData adj = mops.getStruct("adj");
		int[][] edgeaArray = adj.getIntData(0);
		int[][] edgebArray = adj.getIntData(1);

		int[] edgeaPointList = edgeaArray[0];
		int[] edgebPointList = edgeaArray[1];
		int[] vertexEdge = edgebArray[0];
		int[] vertexPoint = edgebArray[1];
		double[] vertexLengths = adj.getDoubleData(1);
		int NEdgePoint = adj.getCount(0);
		int NVertexEdge = adj.getCount(1);
		int NVertex = adj.getMaxIndex(1);

		// Remove the unused (zero) entries from the adjacency lists and shift to 0-based indices.
		if (geometryIsClosed) {
			IntList newEdgeaList = new IntList();
			IntList newEdgebList = new IntList();
			for (int iter=0; iter<edgeaPointList.length; iter++) {
				if (edgeaPointList[iter] != 0 && edgebPointList[iter] != 0) {
					newEdgeaList.add(edgeaPointList[iter] - 1);
					newEdgebList.add(edgebPointList[iter] - 1);
				}
			}
			IntList newVEList = new IntList();
			IntList newVPList = new IntList();
			DoubleList newVLList = new DoubleList();
			for (int iter=0; iter<vertexEdge.length; iter++) {
				if (vertexEdge[iter] != 0) {
					newVEList.add(vertexEdge[iter] - 1);
					newVPList.add(vertexPoint[iter]);
					newVLList.add(vertexLengths[iter]);
				}
			}
			edgeaPointList = newEdgeaList.toArray();
			edgebPointList = newEdgebList.toArray();
			vertexEdge = newVEList.toArray();
			vertexPoint = newVPList.toArray();
			vertexLengths = newVLList.toArray();

			// Decrease corresponding counts.
			NEdgePoint = NEdgePoint - 1;
			NVertexEdge = NVertexEdge - 1;
		}

		// Counts taken after any filtering.
		int NEdges = edgeaPointList.length;   // Number of edges in adjacency.
		int NVE = vertexEdge.length;          // Number of vertex-to-edge combos.

		// Only one selected edge: nothing to order.
		if (NS == 1) {
			return new int[][] {oneBasedSelection, {1}};
		}

		// Find the number of selected edges at each vertex, error if more than two for any vertex.
		int[] hitsPerVertex = new int[NVertex];
		for (int iter=0; iter<NVertex; iter++) {
			hitsPerVertex[iter] = 0;
		}
		for (int jter=0; jter<NS; jter++) {
			for (int kter=0; kter<NVE; kter++) {
				if (vertexEdge[kter] == selection[jter]) {  // If this is one of our edges.
					hitsPerVertex[vertexPoint[kter]] = hitsPerVertex[vertexPoint[kter]] + 1;
				}
			}
		}
		boolean toomanyedges = false;
		for (int iter=0; iter<NVertex; iter++) {
			if (hitsPerVertex[iter] > 2) {
				toomanyedges = true;
				break;
			}
		}
		if (toomanyedges) {
			throw new FlException(tooManyEdgesMessage);
		}

		// Find the number of neighbors of each selected edge.
		int[]	hitsRemaining = new int[NEdgePoint];
		for (int iter=0; iter<NEdgePoint; iter++) {
			hitsRemaining[iter] = 0;
		}
		for (int jter=0; jter<NS; jter++) {
			for (int kter=0; kter<NEdges; kter++) {
				if (edgeaPointList[kter] == selection[jter]) {
					hitsRemaining[edgebPointList[kter]] = hitsRemaining[edgebPointList[kter]] + 1;
				}
			}
		}
		int[] degreeMatrix = new int[NS];
		boolean zeroCount = false;
		for (int iter=0; iter<NS; iter++) {
			// A selected edge with no selected neighbour is isolated, so the selection is
			// rejected.
			degreeMatrix[iter] = hitsRemaining[selection[iter]];
			if (degreeMatrix[iter] == 0) {
				zeroCount = true;
			}
		}
		if (zeroCount) {
			// Selection is not connected.
			throw new FlException(notConnectedMessage);
		}
		// Edges with exactly one selected neighbour are chain ends; a chain e1-e2-e3 has degrees
		// 1, 2, 1 and two ends, while a closed loop has none.
		int numberOfBoundaries = 0;		// No more than 2 terminal edges allowed.
		for (int iter=0; iter<NS; iter++) {
			if (degreeMatrix[iter] == 1) {
				numberOfBoundaries = numberOfBoundaries + 1;
			}
		}
		if (numberOfBoundaries > 2) {
			throw new FlException(notConnectedMessage);	// Selection is not connected.
		}

		// Determine the starting point and edge first.
		int currentPoint = NVertex;
		int currentEdge = NVertexEdge;
		// A closed loop starts at the lowest vertex used; an open chain starts at the lowest
		// vertex touched by only one selected edge.
		if (numberOfBoundaries == 0) {
			// Use the lowest numbered vertex that is used.
			for (int iter=0; iter<hitsPerVertex.length; iter++) {
				if (hitsPerVertex[iter] > 0) {
					currentPoint = iter;
					break;
				}
			}
		} else {
			// Find the lowest terminal vertex as the starting point.
			for (int iter=0; iter<hitsPerVertex.length; iter++) {
				if (hitsPerVertex[iter] == 1) {
					if (iter<currentPoint) {
						currentPoint = iter;
					}
				}
			}
		}
		// Find the lowest potential starting edge.
		for (int iter=0; iter<NS; iter++) {
			for (int jter=0; jter<NVE; jter++) {
				if (vertexEdge[jter] == selection[iter] && vertexPoint[jter] == currentPoint) {
					if (vertexEdge[jter] < currentEdge) {
						currentEdge = vertexEdge[jter];
					}
				}
			}
		}
		// Find the value associated with this starting vertex and starting edge.
		double safeLength = 0;
		boolean foundit = false;
		// The value of the starting edge at the starting vertex; if several pairs match, the last
		// one wins, and none is an error.
		for (int iter=0; iter<NVE; iter++) {
			if (vertexEdge[iter] == currentEdge && vertexPoint[iter] == currentPoint) {
				safeLength = vertexLengths[iter];
				foundit = true;
			}
		}
		if (!foundit) {
			throw new FlException(internalErrorMessage);
		}
		int positionInList = 0;					// Points to next position ordered.
		adjustedSelection[positionInList] = currentEdge;
		arcLength[positionInList] = safeLength;
		positionInList = positionInList + 1;	// Move to next position in list.

		// Continue until all of the selected edges are used.
		boolean[] edgesUsed = new boolean[NEdgePoint];
		for (int iter=0; iter<NEdgePoint; iter++) {
			edgesUsed[iter] = false;
		}
		edgesUsed[currentEdge] = true;
		boolean foundAll = ArrayUtil.allSet(edgesUsed, selection);
		int nextEdge = -1;
		int nextPoint;
		boolean terminalReached;
		while (!foundAll) {
			// Find all selected edges connected to the current edge and not used yet.
			IntList possibilities = new IntList();
			for (int iter=0; iter < NS; iter++) {
				for (int jter=0; jter < NEdges; jter++) {
					if ((edgeaPointList[jter] == currentEdge && edgebPointList[jter] == selection[iter]) && !(edgesUsed[selection[iter]])) {
						possibilities.add(edgebPointList[jter]);
					}
				}
			}

			// If no connection detected, the edges are not connected in sequence.
			if (possibilities.size() == 0) {
				throw new FlException(internalErrorMessage);
			}
			// If two or more connections detected, continue from the vertex that is not the starting vertex.
			else if (possibilities.size() > 1) {
				IntList checkList = new IntList();
				for (int iter=0; iter<NVE; iter++) {
					if (vertexEdge[iter] == currentEdge) {
						checkList.add(vertexPoint[iter]);
					}
				}
				if (checkList.size() == 2) {
					if (ArrayUtil.contains(checkList.toArray(), currentPoint)) {
						if (checkList.get(0) == currentPoint) {
							nextPoint = checkList.get(1);
						} else {
							nextPoint = checkList.get(0);
						}
						// Next, find the other edge that is associated with this point.
						terminalReached = false;
						for (int iter=0; iter<NS; iter++) {
							for (int jter=0; jter<NVE; jter++) {
								if (vertexEdge[jter] == selection[iter] && vertexPoint[jter] == nextPoint && vertexEdge[jter] != currentEdge) {
									nextEdge = vertexEdge[jter];
									terminalReached = true;
								}
							}
						}
						if (!terminalReached) {
							throw new FlException(internalErrorMessage);
						}
					} else {
						throw new FlException(internalErrorMessage);
					}
				} else {
					throw new FlException(internalErrorMessage);
				}
			} else {		// Found a single match, use it.
				// With one candidate, the next vertex is the single vertex both edges share;
				// anything other than exactly one shared vertex is an error.
				nextEdge = possibilities.get(0);

				// The current edge and the next edge must share exactly one vertex.
				int countA = 0;
				int countB = 0;
				int[] listA = new int[2];
				int[] listB = new int[2];
				for (int iter=0; iter<NVE; iter++) {
					if (vertexEdge[iter] == currentEdge) {
						listA[countA++] = vertexPoint[iter];
					}
					if (vertexEdge[iter] == nextEdge) {
						listB[countB++] = vertexPoint[iter];
					}
				}
				// Check for common vertices.
				int[] vertexList = ArrayUtil.intersect(listA, listB);
				if (vertexList.length != 1) {
					throw new FlException(internalErrorMessage);
				}
				nextPoint = vertexList[0];
			}

			// Insert new edge into the adjustedSelection.
			boolean findMatch = false;
			double matchValue = 0;
			// The value recorded for the next edge is the one at the vertex through which the walk
			// entered it.
			for (int iter=0; iter < NVE; iter++) {
				if ((vertexEdge[iter] == nextEdge) && (vertexPoint[iter] == nextPoint)) {
					matchValue = vertexLengths[iter];
					findMatch = true;
				}
			}
			if (!findMatch) {
				throw new FlException(internalErrorMessage);
			} else {
				arcLength[positionInList] = matchValue;
				adjustedSelection[positionInList] = nextEdge;
				positionInList = positionInList + 1;
				currentEdge = nextEdge;					// Proceed to next edge, set current.
				edgesUsed[currentEdge] = true;
			}
			foundAll = ArrayUtil.allSet(edgesUsed,selection);
		}

		// Values are rounded to integers, because they are returned as an int matrix and used as
		// orientation signs.
		int[] roundedArcLength = new int[arcLength.length];
		for (int iter=0; iter<arcLength.length; iter++) {
			roundedArcLength[iter] = (int)Math.round(arcLength[iter]);
		}
		// Return 1-based edge numbers.
		for (int iter=0; iter<adjustedSelection.length; iter++) {
			adjustedSelection[iter] = adjustedSelection[iter] + 1;
		}

		return new int[][] {adjustedSelection, roundedArcLength};
	}

	// Cumulative arc length along the ordered edges, optionally measured in the given coordinates.
	private static double[][] accumulateArcLengths(PostData pdata,
			int xindex, int yindex, int[] correctOrder, int[] correctOrientation, int referenceSource, double[][] referenceLength, int sDim) {

		// xdata is the arc-length parameter and ydata the edge number of each point; ines holds
		// the two point indices of each line element.
		double[] xdata = pdata.getExprData()[xindex];
		double[] ydata = pdata.getExprData()[yindex];
		int[][] ines = pdata.getElements();
		int NINES = ines[0].length;
		int NCols = xdata.length;
		int k = 0;
		int[] vertexList = new int[NINES];
		int NS = correctOrder.length;	// Number of edges selected.

		int[] orientation = new int[NINES];  // Orientation flag of each element.
		// Group the elements by their edge index in ydata.
		IntList[] pointlists = new IntList[ArrayUtil.max(correctOrder)+1];
		for (int iter=0; iter<pointlists.length; iter++) {
			pointlists[iter] = new IntList(3);
		}
		for (int iter=0; iter<NINES; iter++) {
			pointlists[(int)ydata[ines[0][iter]]].add(iter);
		}
		// For each edge in chain order, its elements are sorted by their lower x value and
		// reversed when the orientation is negative; for example, minimum values 0.5, 0.1 and 0.3
		// give order 1, 2, 0, or 0, 2, 1 when reversed. The result is appended to vertexList.
		for (int iter=0; iter<NS; iter++) {
			int[] pointlist = pointlists[correctOrder[iter]].toArray();
			int evenCount = pointlist.length;
			for (int jter=0; jter<evenCount; jter++) {
				orientation[pointlist[jter]] = correctOrientation[iter];
			}
			// Order the elements of the edge by their lowest xdata value.
			double[] coordinates = new double[evenCount];
			for (int jter=0; jter<evenCount; jter++) {
				coordinates[jter] = Math.min(xdata[ines[0][pointlist[jter]]], xdata[ines[1][pointlist[jter]]]);
			}
			int[] localOrder = ArrayUtil.sortIndex(coordinates);
			if (correctOrientation[iter]<0) {
				ArrayUtil.reverse(localOrder);
			}
			int[] newOrder = new int[evenCount];
			for (int jter=0; jter<evenCount; jter++) {
				newOrder[jter] = pointlist[localOrder[jter]];
			}
			System.arraycopy(newOrder, 0, vertexList, k, evenCount);
			k = k + evenCount;
		}

		// A reference length supplies NExt coordinate sets of sDim rows each; otherwise there is
		// one set, taken from the point coordinates.
		int NExt = 1;
		double[][] extData = null;
		boolean scale = false;
		if (referenceLength != null) {
			scale = true;
			extData = referenceLength;
			NExt = referenceLength.length / sDim;
		}
		else {
			extData = pdata.getCoords();
		}

		// Compute the length of each element.
		double[][] edgeLength = new double[NExt][NINES];
		for (int iter=0; iter<NINES; iter++) {
			int pA = ines[0][iter];
			int pB = ines[1][iter];
			if (scale) {
				for (int jter=0; jter<NExt; jter++) {
					double sumIndex = 0;
					for (int kter=0; kter<sDim; kter++) {
						sumIndex = sumIndex + (extData[jter*sDim+kter][pA]-extData[jter*sDim+kter][pB]) * (extData[jter*sDim+kter][pA]-extData[jter*sDim+kter][pB]);
					}
					edgeLength[jter][iter] = Math.sqrt(sumIndex);
				}
			} else {
				double sumIndex = 0;
				for (int kter=0; kter<sDim; kter++) {
					sumIndex = sumIndex + (extData[kter][pA]-extData[kter][pB]) * (extData[kter][pA]-extData[kter][pB]);
				}
				edgeLength[0][iter] = Math.sqrt(sumIndex);
			}
		}

		// Compute the cumulative arc length at each point.
		double[][] distanceData = new double[NExt][NCols];
		for (int iter=0; iter<NExt; iter++) {
			double correctDistance = 0;
			for (int jter=0; jter<NINES; jter++) {
				int pA = vertexList[jter];
				int pB = ines[0][pA];
				int pC = ines[1][pA];
				int currentOrientation = orientation[pA];
				if (currentOrientation*xdata[pB] < currentOrientation*xdata[pC]) {
					distanceData[iter][pB] = correctDistance;
					distanceData[iter][pC] = correctDistance + edgeLength[iter][pA];
				} else  {
					distanceData[iter][pC] = correctDistance;
					distanceData[iter][pB] = correctDistance + edgeLength[iter][pA];
				}
				correctDistance = correctDistance + edgeLength[iter][pA];
			}
		}


		return distanceData;
	}

	// Find the outermost result feature below the enclosing plot group.
	public static ResultFeature resolvePlotGroup(PropFeature feature) {
		// The cast requires a ResultFeature; the search climbs two container levels per step.
		ResultFeature plotGroup = (ResultFeature)feature;
		PrimitiveModelEntity results = plotGroup.getContainer().getContainer();
		// Each non-plot-group ResultFeature met on the way up replaces the candidate, and the
		// search stops at the first plot group or at the top, so the result is the outermost
		// result feature below the plot group, or the feature itself.
		while (results != null) {
			if (results instanceof ResultFeature) {
				if (((ResultFeature)results).isPlotGroup()) {
					break;
				} else { // There's a group under this group, update plot group...
					plotGroup = (ResultFeature)results;
				}
			}
			results = results.getContainer().getContainer();
		}
		return plotGroup;
	}
}
