/*
 * Builds a point graph that plots expression values at selected points against x data taken from
 * an expression, parameter values, solution values or a computed spectrum. evaluate chooses
 * between two paths. evaluateOuterSolutions is used when the operation has outer solutions and the
 * x data uses them, and it gives each curve one x value per outer solution. Otherwise
 * evaluatePerSolution evaluates y and x separately for each outer solution and appends that
 * solution's curves. Both paths set "outersolnum" and the point selection before calling
 * operation.evaluate, and they dispose each intermediate PostData after copying its data.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.post.PostBlock;
import com.zentaria.post.SelectionBlock;
import com.zentaria.post.SolnumProperties;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.OperationUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A point graph.
 */
public class PointGraph extends PlotOperation {

	/**
	 * Creates a new point graph.
	 */
	public PointGraph(String id) {
		super(id, 0);
	}

	@Override
	protected PostBlock[] createPlotBlocks() {
		ArrayList li = new ArrayList();
		li.add(new PlotBlocks.NestedSolutionDataBlock(new int[1], getEvalEDim(), true, null, true));
		li.add(selectionBlock = new SelectionBlock(new int[1], true));
		PlotBlocks.ExpressionBlock cb = new PlotBlocks.ExpressionBlock("X_axis_data", new String[] { "y", "r" });
		cb.setUnitDimension("m", 0);
		li.add(cb);
		li.add(new PlotBlocks2.TitleBlock().setSimpleTitle(true));
		li.add(new LineBuilder.XDataBlock(true));
		li.add(new LineBuilder.LineStyleBlock());
		li.add(new LineBuilder.Legends(false, getLegend()));
		return (PostBlock[]) li.toArray(new PostBlock[0]);
	}

	@Override
	protected int computeEDim(ResultFeature resultFeature) {
		return 0;
	}

	public String getShortName() {
		return "ptgr";
	}

	@Override
	public String getDescription() {
		return "Point_graph";
	}

	@Override
	public LineBuilder.Legends.Legend getLegend() {
		return LineBuilder.Legends.Legend.POINTCOORDINATES;
	}

	@Override
	protected PostData[] evaluate(AbstractDataSetOperation op, PostArgs pa, PostExpression exp) {
		PostArgs commonPa = new PostArgs(pa);
		applyRenderSettings();
		// The outer-solution path is used only when the operation has outer solutions and the x
		// data setting asks for them.
		boolean xGlobal = op.hasOuterSolnum() && LineBuilder.XDataBlock.usesOuterSolnum(resultFeature);
		return xGlobal ? evaluateOuterSolutions(op, commonPa, exp) : evaluatePerSolution(op, commonPa, exp);
	}

	private PostData[] evaluateOuterSolutions(AbstractDataSetOperation op, PostArgs commonPa, PostExpression exp) {
		int[] outerSolnums = SolnumProperties.getOuterSolnumIndices(resultFeature);

		commonPa.evaluateParam("t", false);
		boolean tDefined = commonPa.isSet("t");
		DatasetFeature dataSetFe = DatasetUtil.getDataset(resultFeature);
		// When no "t" is given for a time-dependent data set, the data set's real values fill "t",
		// so the curve count below follows the number of time values.
		if (!tDefined && SOL_ANALYSIS_TYPES.TIME.equals(dataSetFe.getAnalysisType())) {
			double[] times = DatasetUtil.getRealValues(resultFeature);
			commonPa.setDoubles("t", times);
			tDefined = true;
		}

		String xExpOrKey = resultFeature.getString("xdata");
		// One row holds one x value per outer solution; the same array becomes the coordinates of
		// every curve.
		double[][] xValues = new double[1][outerSolnums.length];
		int maxSize = 0;
		int outerSDim = 0;
		if ("expr".equals(xExpOrKey)) {
			for (int i = 0; i < outerSolnums.length; ++i) {
				PostArgs pa = new PostArgs(commonPa);
				// The selection is read at the plot's evaluation dimension (points), as here below.
				if (op.exposesSelection()) {
					int[] selectedEntities = DatasetUtil.getSelectedEntities(resultFeature, getEvalEDim(), outerSolnums[i]);
					pa.setSelection("dl", selectedEntities);
					outerSDim = Math.max(op.getSDim(), 0);
				}
				// Each x evaluation is limited to one outer solution: "t" is removed and solnum is
				// set to the single index 0.
				pa.remove("t");
				pa.setInt("outersolnum", outerSolnums[i]);
				pa.setInts("solnum", new int[1]);
				String xExp = PlotBlocks.ExpressionBlock.getExpression(resultFeature, "xdata");
				PostData pd = op.evaluate( new ExpressionList(xExp), pa, getEvalEDim(), outerSDim, 0 );
				maxSize = Math.max(pd.getSize(), maxSize);
				double[][] vals = pd.getData();
				// Only the first evaluated value is used as this outer solution's x value, and NaN
				// stands in when nothing was returned.
				xValues[0][i] = (vals.length > 0 && vals[0].length > 0) ? vals[0][0] : Double.NaN;
				pd.dispose();
			}
		} else {
			for (int i = 0; i < outerSolnums.length; ++i) {
				PostArgs pa = new PostArgs(commonPa);
				if (op.exposesSelection()) {
					int[] selectedEntities = DatasetUtil.getSelectedEntities(resultFeature, getEvalEDim(), outerSolnums[i]);
					pa.setSelection("dl", selectedEntities);
					outerSDim = Math.max(op.getSDim(), 0);
				}
				pa.remove("t");
				pa.setInt("outersolnum", outerSolnums[i]);
				pa.setInts("solnum", new int[1]);
				// Evaluating the constant "0" only measures how many points the selection yields;
				// the x values come from the parameter values instead.
				PostData pd = op.evaluate( new ExpressionList("0"), pa, getEvalEDim(), outerSDim, 0 );
				maxSize = Math.max(pd.getSize(), maxSize);
				pd.dispose();
			}
			double[] xSelection = DatasetUtil.getParamValues(resultFeature);
			xValues[0] = xSelection;
		}

		// allocate PostData[]
		PostData[] pds = null;
		// Curve count is the number of time steps times the largest point count; for example, 5
		// times and 2 points give 10 curves.
		if (tDefined) {
			commonPa.evaluateParam("t", false);
			double[] times = commonPa.getDoubles("t");
			pds = new PostData[times.length * maxSize];
		} else { // t not defined
			int nSteps = SolnumProperties.getMaxTimeStepCount(resultFeature);
			pds = new PostData[nSteps * maxSize];
		}
		for (int i = 0; i < pds.length; i++) {
			pds[i] = new PostData(2, 0);
			pds[i].setCoordinates(xValues);
		}

		int yArraySize = pds.length;
		// A spectrum needs twice as many rows as there are curves.
		if ("spectrum".equals(xExpOrKey)) {
			yArraySize *= 2;
		}
		double[][] yValues = new double[yArraySize][outerSolnums.length];
		// Rows start as NaN so that entries an outer solution does not supply stay blank rather
		// than reading as zero.
		for (int r=0; r<yValues.length; r++) {
			Arrays.fill( yValues[r], Double.NaN );
		}

		for (int i = 0; i < outerSolnums.length; ++i) {
			int outerSolnum = outerSolnums[i];
			commonPa.setInt("outersolnum", outerSolnum);
			if (!tDefined) {
				DatasetFeature dataset = DatasetUtil.getDataset(resultFeature);
				SolnumProperties.putSolnumCount(resultFeature, dataset, commonPa, outerSolnum + 1);
			}
			if (op.exposesSelection()) {
				int[] selectedEntities = DatasetUtil.getSelectedEntities(resultFeature, getEvalEDim(), outerSolnum);
				commonPa.setSelection("dl", selectedEntities);
				outerSDim = Math.max(op.getSDim(), 0);
			}
			// y values are evaluated
			PostData pdY = op.evaluate( new ExpressionList(SpectrumPlotUtil.getExpressionNames(resultFeature, exp)), commonPa, getEvalEDim(), outerSDim, 0 );
			double[][] vals = pdY.getData();
			// copy values into yValues
			int r = 0;
			for (int v1 = 0; v1 < vals.length; v1++) {
				for (int v2 = 0; v2 < (vals.length > 0 ? vals[0].length : 0); v2++) {
					yValues[r++][i] = vals[v1][v2];
				}
			}
			pdY.dispose();
		}
		if ("spectrum".equals(xExpOrKey)) {
			// The spectrum replaces both axes: every curve gets the frequencies as coordinates and
			// the computed values as y data.
			SpectrumPlotUtil.SpectrumResult spRes = SpectrumPlotUtil.computeSpectrum(resultFeature, xValues[0], yValues);
			for (int i = 0; i < pds.length; i++) {
				pds[i].setCoordinates( new double[][] { spRes.frequencies } );
			}
			yValues = spRes.values;
		}
		for (int i = 0; i < pds.length; i++) {
			// Curve i takes row i of the y table, which has one value per outer solution.
			pds[i].setValues( new double[][] { yValues[i] } );
		}
		return pds;
	}

	/** Evaluates for each outer solution and parameter value. Special case for "Spectrum" plot. */
	private PostData[] evaluatePerSolution(AbstractDataSetOperation op, PostArgs commonPa, PostExpression exp) {
		// Holds the operation's space dimension once a selection has been set, and is passed as
		// the fourth argument of each evaluation.
		int maxmeth = 0;
		int[] outerSolnums = SolnumProperties.getOuterSolnumIndices(resultFeature);
		ArrayList resultPds = new ArrayList();
		commonPa.evaluateParam("t", false);
		boolean tDefined = commonPa.isSet("t");
		DatasetFeature dataSetFe = DatasetUtil.getDataset(resultFeature);
		for (int i : outerSolnums) {
			// outersolnum and the solution count are set only when the data set actually has outer
			// solutions.
			if (dataSetFe.hasOuterSolnum()) {
				commonPa.setInt("outersolnum", i);
				if (!tDefined) {
					DatasetFeature dataset = DatasetUtil.getDataset(resultFeature);
					SolnumProperties.putSolnumCount(resultFeature, dataset, commonPa, i + 1);
				}
			}
			if (op.exposesSelection()) {
				int[] selectedEntities = DatasetUtil.getSelectedEntities(resultFeature, getEvalEDim(), i);
				commonPa.setSelection("dl", selectedEntities);
				maxmeth = Math.max(op.getSDim(), 0);
			}
			// y values are evaluated
			PostData pdY = op.evaluate( new ExpressionList(SpectrumPlotUtil.getExpressionNames(resultFeature, exp)), commonPa, getEvalEDim(), maxmeth, 0 );
			double[][] yValues = pdY.getValues(true);
			pdY.dispose();

			int vDim = yValues.length;

			// x values are evaluated
			String xExpOrKey = resultFeature.getString("xdata");
			double[][] xValues;
			if ("expr".equals(xExpOrKey)) { // value is expression
				String xExp = PlotBlocks.ExpressionBlock.getExpression(resultFeature, "xdata");
				PostData pdX = op.evaluate( new ExpressionList(xExp), commonPa, getEvalEDim(), maxmeth, 0 );
				xValues = pdX.getValues(true);
				pdX.dispose();
			} else {
				// Without an x expression, every curve of this outer solution shares that
				// solution's values as its x axis, looked up with a one-based index.
				double[] solvals = DatasetUtil.getSolutionValues(resultFeature, i + 1, false);
				xValues = new double[vDim][];
				for (int j = 0; j < xValues.length; j++) {
					xValues[j] = solvals;
				}
			}

			// combine x and y values and add to pds
			PostData[] pds = new PostData[vDim];
			if (!"spectrum".equals(xExpOrKey)) {
				for (int j = 0; j < pds.length; j++) {
					pds[j] = new PostData(0, 0);
					// A curve whose x and y lengths differ is left as an empty PostData and is not
					// dropped.
					if (xValues[j].length == yValues[j].length) {
						pds[j].setCoordinates(new double[][] { xValues[j] });
						pds[j].setValues(new double[][] { yValues[j] });
					}
				}
			} // plot different frequencies
			else if (vDim > 0) {
				// Each y row holds interleaved real and imaginary parts; for example, a row of 8
				// values gives 4 pairs, with real parts taken from entries 0, 2, 4 and 6.
				int fftLength = yValues[0].length / 2;
				double[] real = new double[fftLength];
				double[] imag = new double[fftLength];
				for (int j = 0; j < vDim; j++) {
					for (int k = 0; k < fftLength; k++) {
						real[k] = yValues[j][2 * k];
						imag[k] = yValues[j][2 * k + 1];
					}
					pds[j] = SpectrumPlotUtil.computeFrequencyData(resultFeature, xValues[j], real, imag);
				}
			}

			// Add pds to resultPds
			resultPds.addAll((Arrays.asList(pds)));
		} // end loop for outer solutions
		return (PostData[]) resultPds.toArray(new PostData[0]);
	}

	private void applyRenderSettings() {
		RenderPostDataInfo info = new RenderPostDataInfo(RenderPostDataInfo.InfoType.GRAPH, 0);
		renderInfo.setInfo(info);
		renderInfo.setPlotType(RenderPostData.PlotType.POINT_GRAPH);
	}

	@Override
	public String getFormattedDescription() {
		return GlobalPlot.getXDataDescription(resultFeature);
	}

	@Override
	public String getYLabel() {
		String unit;
		String txt = resultFeature.getString("descr");
		unit = OperationUtil.formatUnit(resultFeature.getString("unit"));
		if ("spectrum".equals(resultFeature.getString("xdata"))) {
			txt = FlLocale.getString("Fourier_coefficient");
			// An unscaled spectrum returns the Fourier coefficient label without any unit.
			if (!resultFeature.getBoolean("scale")) {
				return txt;
			}
		}
		// The unit is added only when both the unit and the text are non-blank; for example,
		// "Temperature" with unit "K" becomes "Temperature (K)".
		if (unit != null && unit.trim().length() > 0 && txt.trim().length() > 0) {
			txt = txt + " (" + unit.trim() + ")";
		}
		return txt;
	}
}
