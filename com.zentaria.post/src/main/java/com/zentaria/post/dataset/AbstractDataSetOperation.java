package com.zentaria.post.dataset;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.SolutionNative;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.PostOperation;
import com.zentaria.post.plot.PlotSupport;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;

import java.util.HashSet;

/**
 * Abstract super class for data set operations where the data are obtained in
 * the context of a data source.
 */
public abstract class AbstractDataSetOperation extends PostOperation implements IDatasetOperation {

	protected AbstractDataSetOperation	source;

	protected int						sourceSDim;   // sDim dimension of dataset or geometry from which the data is evaluated

	public AbstractDataSetOperation(String propSetTag) {
		super(propSetTag, PlotSupport.nextIndex());
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// Data information interface
	// ////////////////////////////////////////////////////////////////////////////////

	@Override
	public String[] getAllowedSubOperations() {
		return DatasetOperationID.NONE;
	}

	public int getSourceSDim() {
		return sourceSDim;
	}


	/**
	 * Whether the data set can be executed
	 */
	public boolean isExecutable() {
		return true;
	}

	/**
	 * Whether the data set is a base data set (source)
	 */
	public boolean isBaseDataSet() {
		return false;
	}

	/**
	 * Whether this operation's source is a geometry sub sequence
	 */
	public boolean isGeomMesh() {
		return false;
	}

	/**
	 * Whether this operation's source is a solution sub operation
	 */
	public boolean isSolution() {
		return false;
	}

	/**
	 * Whether this is a function data set
	 */
	public boolean isFunction() {
		return false;
	}

	/**
	 * Whether this is a particle data set
	 */
	public boolean isParticleDataSet() {
		return false;
	}

	/**
	 * Whether this operation is a join data set
	 */
	public boolean isJoin() {
		return false;
	}

	/**
	 * Whether to hide this data set as default
	 */
	public boolean isHidden() {
		return false;
	}

	/**
	 * Whether the data set supports refinement in terms of optional grid or mesh
	 * shape functions
	 */
	public boolean supportsRefinement() {
		return false;
	}

	/**
	 * Whether the data set exposes the selection to the GUI For common use in
	 * preview plots, dependent data sets, etc.
	 */
	public boolean exposesSelection() {
		return false;
	}

	/**
	 * Whether the referenced data set has an outer solution number
	 */
	public boolean hasOuterSolnum() {
		DatasetFeature df = DatasetUtil.getDataset(resultFeature);
		// Delegates to the referenced data set; with no reference the answer is false.
		return (df != null) ? ((AbstractDataSetOperation)df.getOperation()).hasOuterSolnum() : false;
	}

	/**
	 * Whether this operation's sub operation is to be used as default data set
	 */
	public boolean isDefaultVisible() {
		return true;
	}

	/**
	 * Get the solver sequence for the specified solution number from the referenced data set
	 */
	public SolverSequence getEMFSolverSequence(int solnum) {
		DatasetFeature df = DatasetUtil.getDataset(resultFeature);
		return (df != null) ? ((AbstractDataSetOperation)df.getOperation()).getEMFSolverSequence(solnum) : null;
	}

	/**
	 * Find the spatial dimensions of the source data set when evaluated with the
	 * specified post arguments.
	 */
	public int[] getSourceCoordDims(PostArgs postArgs) {
		DatasetFeature df = DatasetUtil.getDataset(resultFeature);
		return (df != null) ? ((AbstractDataSetOperation)df.getOperation()).getSourceCoordDims(postArgs) : null;
	}
	
	/*
	 * Get the source geometry scale factor.
	 */
	public double getGeomScale() {
		// A geometry scale exists only at the end of the source chain; a chained operation whose
		// source was never set has no geometry to ask.
		if (source == null)
			throw(new RuntimeException("Internal_geometry_scale_error."));
		return source.getGeomScale();
	}

	/*
	 * Get the geometry sequence. Needs to be overridden.
	 */
	public GeomSequence getEMFGeomSequence() {
		return null;
	}

	protected IUnitConverter getUnitConverter() {
		// The result feature's converter is used only at the end of the chain; otherwise the
		// request is passed on to the source.
		return (source == null) ? resultFeature.getConverter() : source.getUnitConverter();
	}
	
	public final void convertUnits(IUnitConverter converter) {
		convertUnitsRecursive(converter, new HashSet<AbstractDataSetOperation>());
	}
	
	/**
	 * Guards against revisiting an operation reachable through several data properties, so each
	 * operation converts units exactly once and a cyclic reference cannot recurse forever.
	 */
	private void convertUnitsRecursive(IUnitConverter converter, HashSet<AbstractDataSetOperation> done) {
		if (done.contains(this)) {
			return;
		}
		done.add(this);
		for (String op : getDataProperties()) {
			// A property missing from the property set or set to "none" has no referenced data set
			// to follow.
			if (getPropSet().getProperty(op) == null || "none".equals(resultFeature.getString(op)))
				continue; // The corresponding dataset has not been set.
			final DatasetFeature ds = (DatasetFeature)resultFeature.getReference(op);
			if (ds != null) {
				((AbstractDataSetOperation)ds.getOperation()).convertUnitsRecursive(converter, done);
			}
		}
		// Runs after all referenced data sets have converted, so an override sees sources that
		// already use the new units.
		onConvertUnits(converter);
	}

	protected void onConvertUnits(IUnitConverter converter) {
	}

	/**
	 * Refresh the data source variables for the operation and all its sources
	 */
	public final void execute(DatasetFeature df) {
		FlStringList path = new FlStringList();
		collectDependencies((AbstractDataSetOperation)df.getOperation(), path);
		// Runs only after the whole dependency tree was walked without a cycle; a cycle throws
		// before any refresh happens.
		refreshData();
	}

	/**
	 * Collect data sets for refresh and check for dependency cycle
	 */
	private static void collectDependencies(AbstractDataSetOperation op, FlStringList path) {
		path.add(op.resultFeature.tag());
		// Cleared before the property loop so an operation whose data properties are all unset or
		// "none" keeps a null source.
		op.source = null;
		for (String prop : op.getDataProperties()) {
			if (op.getPropSet().getProperty(prop) == null || "none".equals(op.resultFeature.getString(prop)))
				continue; // The corresponding dataset has not been set.
			final DatasetFeature ds = (DatasetFeature)op.resultFeature.getReference(prop);
			if (ds != null) {
				final AbstractDataSetOperation dsop = (AbstractDataSetOperation)ds.getOperation();
				// A referenced tag already on the current path closes a cycle. For path [ds1, ds2,
				// ds3] where ds3 references ds2, the error lists ds2 and ds3, the members of the
				// loop.
				final int idx = path.indexOf(dsop.resultFeature.tag());
				if (idx >= 0) {
					final FlException error = new FlException("Cyclic_dependency_between_data_sets");
					for (int i = idx; i < path.size(); i++) {
						error.addParameterPair("Data_set", path.get(i));
					}
					throw(error);
				}
				collectDependencies(dsop, path);
			}
		}
		// Pops this tag so a data set shared by two branches (a diamond) is not reported as a
		// cycle.
		path.remove(path.size() - 1);
	}

	/**
	 * Get the data properties that a data set operation depends on for evaluation.
	 */
	public String[] getDataProperties() {
		return (new String[] { "data" });
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// Evaluation info interface
	// ////////////////////////////////////////////////////////////////////////////////

	/**
	 * Refresh the data handling
	 */
	protected abstract void refreshData();

	/**
	 * Get coordinate names for dimension
	 */
	public abstract String[] getCoordNames(int coorddim);

	/**
	 * Allow special fieldnames other than dependent variable names
	 * (for hidden dependent vars)
	 */
	public String[] getFieldNames(int fielddim) {
		return null;
	}
	
	/**
	 * Add event listener for the Probe list.
	 */
	@Override
	protected void addOperationEventHandlers(ModelEventManager eventManager, PropFeature pf) {
		final ModelEntityList probeList = (ModelEntityList)(pf.getModel().probe());
		eventManager.addListEventHandler(probeList, LIST_EVENT_TYPES.REMOVE, pf,
						com.zentaria.post.events.ProbeEvent.getInstance().getEventType().toString(), false);
	}

	/**
	 * Get element values for the data set, evaluated over the elements of
	 * dimension one less than the coordinate dimension.
	 */
	public double[] getValues(int cDim, PostArgs postArgs) {
		// Values are taken over elements one dimension below the coordinate dimension, e.g.
		// boundary edges of a 2D coordinate system (cDim 2, eDim 1).
		final int eDim = cDim - 1;
		checkDimensions(cDim, eDim);
		// Evaluates the constant expression "1" only to obtain per-element values; the evaluation
		// parameter -100 is passed through as it stands.
		final PostData pdata = evaluate(new ExpressionList("1"), postArgs, eDim, sourceSDim, -100);
		final double[] values = pdata.getElementValues();
		// The native data is released right after the values are copied out, so pdata must not be
		// used after this.
		pdata.dispose();
		return values;
	}

	/**
	 * Evaluate data over geometry elements or at points.
	 */
	public final PostData evaluate(ExpressionList expressions, PostArgs postArgs,
									int eDim, int sDim, int evalParam) {
		return evaluateData(expressions, postArgs, eDim, sDim, evalParam, new ArgStack());
	}

	/**
	 * Evaluate data over geometry elements or at points.
	 */
	public abstract PostData evaluateData(ExpressionList expressions, PostArgs postArgs,
											int eDim, int sDim, int evalParam, ArgStack dataArgStack);

	/**
	 * Fill data. Fill the data object pdata of a PostEval instance with function of the source.
	 */
	public final void fillData(ExpressionList expressions, PostData pdata, PostArgs postArgs, int sDim) {
		fillDataInto(expressions, pdata, postArgs, sDim, new ArgStack());
	}
	
	/**
	 * Fill data into the pdata object. Fill data object for a PostEval instance with function of data from source.
	 */
	public abstract void fillDataInto(ExpressionList expressions, PostData pdata, PostArgs postArgs, int sliceDim, ArgStack dataArgStack);

	/**
	 * Evaluate data according to slice settings.
	 */
	public PostData evaluateSlice(ExpressionList expressions, int eDim, PostArgs postArgs) {
		return evaluateSliceWith(expressions, eDim, postArgs, new ArgStack());
	}

	/**
	 * Evaluate data according to slice settings and with specified dataArgStack.
	 */
	protected PostData evaluateSliceWith(ExpressionList expressions, int eDim, PostArgs postArgs, ArgStack dataArgStack) {
		// Delegates to the source; source is set only while a subclass refreshes its data, so a
		// null source throws here.
		return source.evaluateSliceWith(expressions, eDim, postArgs, dataArgStack);
	}

	/**
	 * Check support for dimensions
	 */
	protected void checkDimensions(int cDim, int eDim) {
		if (!supportsDims(cDim, eDim)) {
			throw(new FlException("Operation_cannot_be_performed_on_data_set_X#" + resultFeature.tag()
									+ " (" + FlLocale.getString(getDescription()) + ")"));
		}
		// Only reached when supportsDims passed, which already requires eDim <= getSDim().
		if (eDim > cDim) {
			final FlException error = new FlException("Too_high_element_dimension");
			error.addParameterPair("Element_dimension", String.valueOf(eDim));
			error.addParameterPair("Geometry_dimension", String.valueOf(cDim));
			throw(error);
		}
	}

	/**
	 * Check support for dimensions
	 */
	public boolean supportsDims(int cDim, int eDim) {
		// cDim must be one of the data set's coordinate dimensions, and eDim cannot exceed its
		// space dimension.
		return ((ArrayUtil.contains(getCoordDims(), cDim)) && (eDim <= getSDim()));
	}

	/**
	 * Build names for general coordinate system assuming coordinate dimension is equal to space dimension.
	 */
	protected String[] buildCoordNames(String base) {
		final HashSet<String> base2 = new HashSet<String>();
		// Collects every coordinate name used anywhere down the source chain, so the new names
		// cannot clash with them.
		for (AbstractDataSetOperation srcop = this.source; srcop != null; srcop = srcop.source) {
			for (int d : srcop.getCoordDims()) {
				for (String c : srcop.getCoordNames(d)) {
					base2.add(c);
				}
			}
		}
		final String[] coords = new String[] { "x", "y", "z" };
		final String[] result = new String[getSDim()];
		// Has no upper bound; it ends at the first suffix for which none of the names is taken.
		// With base "a", suffix 0 gives ax_, ay_, az_, and if ay_ is taken, suffix 1 gives ax_1,
		// ay_1, az_1.
		for (int suffix = 0;; suffix++) {
			boolean ok = true;
			for (int i = 0; i < getSDim(); i++) {
				// Indexes a three-entry table, so getSDim() above 3 would go out of bounds.
				result[i] = base + coords[i] + "_";
				if (suffix > 0) {
					result[i] = result[i] + suffix;
				}
				// Once one name clashes, ok stays false, but the loop still fills every entry for
				// this suffix.
				if (!ok || base2.contains(result[i])) {
					ok = false;
				}
			}
			if (ok) {
				break;
			}
		}
		return result;
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// Plot support interface
	// ////////////////////////////////////////////////////////////////////////////////

	public boolean canBeEvaluated() {
		if (source == null || resultFeature == null || !resultFeature.isActive())
			return false;
		return source.canBeEvaluated();
	}

	/**
	 * Get spatial dimension needed for plotting: the largest space dimension of this
	 * data set and its sources.
	 */
	public int getPlotSDim() {
		int splSDim = getSDim();
		// Walks the whole source chain, so a data set of lower dimension over a 3D source plots in
		// 3D.
		for (AbstractDataSetOperation srcop = this.source; srcop != null; srcop = srcop.source) {
			splSDim = Math.max(splSDim, srcop.getSDim());
		}
		return splSDim;
	}

	/**
	 * Get plot type
	 */
	public String getPlotType(int plotDim) {
		String plotType = null;
		// A 1D plot has a type only for a 1D data set; any other combination leaves the type null.
		switch (plotDim) {
			case 1:
				switch (getSDim()) {
					case 1:
						plotType = "LineGraph";
						break;
				}
				break;
			default:
				switch (getSDim()) {
					case 0:
						plotType = "Point";
						break;
					case 1:
						plotType = "Line";
						break;
					case 2:
					case 3:
						plotType = "Surface";
						break;
				}
				break;
		}
		return plotType;
	}

	/**
	 * Create a preview plot for the result feature
	 */
	public void createPreviewPlot(ResultFeature rf) {
		final int dim = rf.getSDim();
		final String tag = "previewplot";
		final String type = getPlotType(dim);
		// Uses the fixed tag "previewplot" under the given result feature.
		final ResultFeature plot = (ResultFeature)rf.feature().create(tag, type);
		plot.set("data", resultFeature.tag());
		plot.set("expr", "0");
		if (dim == 1) {
			plot.set("linecolor", "red");
			if (isFunction()) {
				plot.selection().all();
			}
		} else {
			plot.set("color", "red");
		}
	}

	/**
	 * Adjust the element dimension according to global element dimension for plotting from child to parent.
	 */
	public int adjustDim(DatasetFeature mysrc, int plotDim) {
		final DatasetFeature src = DatasetUtil.getDataset((PropFeature)mysrc);
		if (src == null)
			return plotDim;
		// Each level adds its gap between source and own space dimension. A 2D cut of a 3D source
		// turns plotDim 1 into 2 for the parent.
		final int diff = sourceSDim - getSDim();
		return ((AbstractDataSetOperation)src.getOperation()).adjustDim(src, plotDim + diff);
	}

	/**
	 * Get expression dimension by adjusting for plot dimension of source.
	 */
	@Override
	public int getBaseExpressionEDim() {
		final DatasetFeature src = (DatasetFeature)resultFeature;
		return ((AbstractDataSetOperation)src.getOperation()).adjustDim(src, 1);
	}

	/**
	 * Get expression according to data set type
	 */
	public String getExpressionFor(int sDim) {
		DatasetFeature df = DatasetUtil.getDataset(resultFeature);
		return (df != null) ? ((AbstractDataSetOperation)df.getOperation()).getExpressionFor(sDim) : null;
	}

	/**
	 * The model that the data set's solution was computed in; null, for the feature's own model,
	 * unless a data set of a solution tells another.
	 */
	public Model resolveEMFModel() {
		return null;
	}

	/**
	 * Update the reference before point save
	 */
	public void preSavePointReferenceUpdate(boolean islocal) {
	}
	
	/**
	 * Update the reference after point save
	 */
	public void postSavePointReferenceUpdate(SolverSequence sol, Model savepoint, boolean shouldSaveLocal) {
	}

	/**
	 * Evaluate the expressions as a grid of value pairs per expression.
	 */
	public double[][][] evaluatePlotGrid(ExpressionList expressionList, PostArgs postArgs, int solnum) {
		final int splSDim = getPlotSDim();
		// solnum is passed in the element-dimension position of evaluate.
		final PostData pdata = evaluate(expressionList, postArgs, solnum, splSDim, 0);
		// Assumes pdata holds one row per expression per point, in point-major order; an empty
		// expression list divides by zero here.
		final double[][][] plotGrid = new double[expressionList.size()][pdata.getSize()
				/ expressionList.size()][2];
		int cnt = 0;
		for (int i = 0; i < plotGrid[0].length; i++) {
			for (int j = 0; j < plotGrid.length; j++) {
				// Rows arrive interleaved by expression: for two expressions, row 0 is point 0 of
				// expr 0, row 1 is point 0 of expr 1, and so on.
				plotGrid[j][i] = pdata.getRow(cnt++);
			}
		}
		pdata.dispose();
		return plotGrid;
	}

	/**
	 * Method for viewer/graphic object interface that evaluates data.
	 * 
	 * @param exprs
	 *            expressions to evaluate.
	 * @param postArgs
	 *            basic post arguments that define coordinates, refinement and
	 *            solution component to be used.
	 * @param eDim
	 *            dimension over which the expressions are evaluated.
	 * @param sDim
	 *            not used; the plot space dimension is used instead.
	 * @param interpolate
	 *            whether interpolation will be performed.
	 * @return grid of data values (expression-by-expression) [expr][point].
	 */
	public double[][] evaluateGrid(ExpressionList exprs, PostArgs postArgs, int eDim, int sDim, boolean interpolate) {
		// Copies the arguments so forcing refine to 1 does not change the caller's PostArgs.
		final PostArgs args = new PostArgs(postArgs);
		args.set("refine", 1);
		final PostData pdata = evaluate(exprs, args, eDim, getPlotSDim(), 0);
		if (!interpolate) {
			pdata.setOptions(false, false);
		}
		final double[] xdata = pdata.getValues(ArrayUtil.range(0, 1, pdata.getSize() - 1), interpolate);
		// An empty expression list gives one point and a zero-length grid, avoiding division by
		// zero.
		final int points = exprs.size() == 0 ? 1 : pdata.getSize() / exprs.size();
		final double[][] gridValues = new double[exprs.size()][points];
		int cnt = 0;
		// The data is interleaved per point, so the values are split back into one array per
		// expression.
		for (int i = 0; i < points; i++) {
			for (int j = 0; j < gridValues.length; j++) {
				gridValues[j][i] = xdata[cnt++];
			}
		}
		pdata.dispose();
		return gridValues;
	}


	/**
	 * Get solution operation info for data set.
	 */
	public SolutionNative getSolutionInfo(int deph) {
		DatasetFeature df = DatasetUtil.getDataset(resultFeature);
		if (df != null) {
			return ((AbstractDataSetOperation)df.getOperation()).getSolutionInfo(deph);
		}
		// Solution number one below deph; getAnalysisType passes 1, which asks for solution number
		// 0.
		SolverSequence solf = getEMFSolverSequence(deph - 1);
		if (solf == null) {
			return null;
		}
		return solf.getSolutionnative();
	}

	/**
	 * Get solution analysis info.
	 */
	public SOL_ANALYSIS_TYPES getEMFAnalysisType() {
		DatasetFeature df = DatasetUtil.getDataset(resultFeature);
		if (df != null) {
			return ((AbstractDataSetOperation)df.getOperation()).getEMFAnalysisType();
		}
		// Only reached for a data set that references no other data set.
		SolutionNative solinfo = getSolutionInfo(1);
		if (solinfo == null) {
			return SOL_ANALYSIS_TYPES.NONE;
		}
		return solinfo.getAnalysisType();
	}

	/**
	 * Get descriptions solution component descriptions.
	 */
	public String[] getSolnumDescriptions(int deph) {
		DatasetFeature df = DatasetUtil.getDataset(resultFeature);
		if (df != null) {
			return ((AbstractDataSetOperation)df.getOperation()).getSolnumDescriptions(deph);
		}
		SolutionNative solinfo = getSolutionInfo(deph);
		if (solinfo == null) {
			return new String[0];
		}
		return solinfo.getSolnumDescriptions();
	}

	
	/**
	 * Get real T list.
	 */
	public double[] getSolTListReal(int deph) {
		DatasetFeature df = DatasetUtil.getDataset(resultFeature);
		if (df != null) {
			return ((AbstractDataSetOperation)df.getOperation()).getSolTListReal(deph);
		}
		SolutionNative solinfo = getSolutionInfo(deph);
		if (solinfo == null) {
			return new double[0];
		}
		return solinfo.getTListReal();
	}

	/**
	 * Get imag T list.
	 */
	public double[] getSolTListImag(int deph) {
		DatasetFeature df = DatasetUtil.getDataset(resultFeature);
		if (df != null) {
			return ((AbstractDataSetOperation)df.getOperation()).getSolTListImag(deph);
		}
		SolutionNative solinfo = getSolutionInfo(deph);
		if (solinfo == null) {
			return new double[0];
		}
		return solinfo.getTListImag();
	}
	
	/* Generate a tag based on the underlying data set description. */
	public String generateKeyTag() {
		return "";
	}
	
	/*
	 * Create a deformed configuration. Not supported by default.
	 */
	public void createDeformedConfig(String dsname, String defsoltag) {
		throw(new FlException("Method_is_not_defined_for_this_dataset"));
	}
	
	/*
	 * Translate names in a string from data system to post system.
	 */
	public String getEvalExpression(String name) {
		String result = name;
		DatasetFeature df = DatasetUtil.getDataset(resultFeature);
		if (df != null) {
			// With no referenced data set the name is returned unchanged.
			result = df.getEvalExpression(result);
		}
		return result;
	}

	/**
	 * The analysis type in the form of the IDatasetOperation contract, which the data set features
	 * of both layers read.
	 */
	public com.zentaria.model.dbimodel.SOL_ANALYSIS_TYPES getAnalysisType() {
		return com.zentaria.model.dbimodel.SOL_ANALYSIS_TYPES.valueOf(getEMFAnalysisType().name());
	}

	// The forms for the features of the db layer: the data set operations are operations of the EMF
	// layer (see PostOperation), so each runs its EMF form (named EMF above where the names are
	// shared) on EMF views and gives the db entities behind what it finds. What the EMF layer's
	// data sets do not do fails as not available.

	public com.zentaria.model.dbimodel.Model resolveModel() {
		return EmfView.entity(resolveEMFModel(), com.zentaria.model.dbimodel.Model.class);
	}

	public com.zentaria.model.dbimodel.GeomSequence getGeomSequence() {
		return EmfView.entity(getEMFGeomSequence(), com.zentaria.model.dbimodel.GeomSequence.class);
	}

	public com.zentaria.model.dbimodel.SolverSequence getSolverSequence(int index) {
		return EmfView.entity(getEMFSolverSequence(index), com.zentaria.model.dbimodel.SolverSequence.class);
	}

	/** The sequence of the first outer solution, whose solution the data set starts from. */
	public com.zentaria.model.dbimodel.SolverSequence getBaseSolverSequence() {
		return getSolverSequence(0);
	}

	public com.zentaria.model.dbimodel.SolutionNative getSolutionNative(int index) {
		return EmfView.entity(getSolutionInfo(index), com.zentaria.model.dbimodel.SolutionNative.class);
	}

	public com.zentaria.model.dbimodel.SolutionInfo getSolutionInfo() {
		SolverSequence sequence = getEMFSolverSequence(0);
		return sequence == null ? null : EmfView.entity(sequence.getSolutioninfo(), com.zentaria.model.dbimodel.SolutionInfo.class);
	}

	/** The EMF layer's descriptions, which may repeat. */
	public String[] getSolnumDescriptionsNonUnique(int index) {
		return getSolnumDescriptions(index);
	}

	public void postSavePointReferenceUpdate(com.zentaria.model.dbimodel.SolverSequence solverSequence, com.zentaria.model.savepoint.interfaces.IModel model, boolean flag) {
		postSavePointReferenceUpdate(EmfView.view(solverSequence, SolverSequence.class), EmfView.view(model, Model.class), flag);
	}

	public void execute(com.zentaria.model.dbimodel.DatasetFeature feature) {
		execute(EmfView.view(feature, DatasetFeature.class));
	}

	/** The EMF layer refreshes a data set by running it again. */
	public void refresh(com.zentaria.model.dbimodel.DatasetFeature feature) {
		execute(feature);
	}

	public boolean exposesSelection(int dim) {
		return exposesSelection();
	}

	public String[] getPlotTypes(int dim) {
		String type = getPlotType(dim);
		return type == null ? new String[0] : new String[] { type };
	}

	public void transferObjectOnClusterNodes(com.zentaria.model.dbimodel.DatasetFeature source, com.zentaria.model.dbimodel.DatasetFeature target) {
		throw notAvailable("transferObjectOnClusterNodes");
	}

	public void previewPlot(com.zentaria.model.dbimodel.DatasetFeature feature, String expression, String unit, boolean flag) {
		throw notAvailable("previewPlot");
	}

	public boolean isPreviewPlotPossible() {
		throw notAvailable("isPreviewPlotPossible");
	}

	public int getPreviewPlotDimension() {
		throw notAvailable("getPreviewPlotDimension");
	}

	public boolean acceptProductSelection() {
		throw notAvailable("acceptProductSelection");
	}

	public com.zentaria.nativemph.mesh.Mesh createMesh(int index) {
		throw notAvailable("createMesh");
	}

	public void createMeshPart(String tag, String label, String geomTag, String meshTag) {
		throw notAvailable("createMeshPart");
	}

	public String getMeshPartSourceGeometry() {
		throw notAvailable("getMeshPartSourceGeometry");
	}

	public com.zentaria.nativemph.geom.SelectionSerializable[] getSelections() {
		throw notAvailable("getSelections");
	}

	public void initializeLocalModel(boolean flag) {
		throw notAvailable("initializeLocalModel");
	}

	public boolean isResolvedModelSavePoint() {
		throw notAvailable("isResolvedModelSavePoint");
	}

	/** A data set holds nothing on the cluster's other processes: each process removes its own. */
	public boolean removeIsClusterOperation() {
		return false;
	}

	private static FlException notAvailable(String member) {
		return new FlException("X_is_not_available#IDatasetOperation." + member);
	}
}
