/*
 * Exports evaluated expression values from a data set to a text file. execute either evaluates on
 * the data set directly or builds a temporary cut-point data set from a coordinate file, grid or
 * regular grid, and removes it in a finally block. Each expression is evaluated as a real part and
 * an imaginary part, then optionally smoothed, flattened and sorted. The values are split into a
 * real PostData and an imaginary PostData, whose columns are labelled per expression and per
 * solution value before writeSeries or writeGridSeries writes them.
 */
package com.zentaria.post.animation;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.DatasetFeatureList;
import com.zentaria.model.internal.ExportFeature;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.PostBlock;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetBlocks;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.post.plot.PlotBlocks;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.classes.IntPair;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.NumberFormatUtil;

import java.util.ArrayList;

/**
 * An evaluation feature that stores the output in a file.
 */
public class DataExport extends DataExportBase {
	public DataExport(String sType) {
		super(sType);
		dimension = -1;
	}
	
	@Override
	protected PostBlock[] createBlocks() {
		ArrayList<PostBlock> alPostBlocks = new ArrayList<PostBlock>();
		alPostBlocks.add(new AnimationBlocks.SolutionPlotBlock(null, -1, false, null, false));
		alPostBlocks.add(PlotBlocks.MultiExpressionBlock.create());
		alPostBlocks.add(new AnimationBlocks.DataTargetBlock(true, false));
		alPostBlocks.add(new AnimationBlocks.DataAdvancedBlock(true));
		return alPostBlocks.toArray(new PostBlock[0]);
	}

	@Override
	public String getDescription() {
		return "Data";
	}

	@Override
	public String getShortName() {
		return "data";
	}
	
	@Override
	public void execute() {
		// The empty output file is created before any check, so an inactive feature or a data set
		// with no evaluable operation leaves an empty file.
		createEmptyFile(resolveFilename());
		DatasetFeature dataset = DatasetUtil.getDataset(propFeature);
		AbstractDataSetOperation op = DatasetUtil.getEvaluableOperation(dataset);
		if (op == null || !propFeature.isActive()) {
			return;
		}
		int osn = propFeature.getInt("outersolnum");
		String[] sExpr = PlotBlocks.ExpressionBlock.getExpressions(propFeature);
		PostArgs pa = collectAllProps();
		// The resolution order from the advanced block is passed to the evaluation arguments as
		// refine.
		pa.putInt("refine", AnimationBlocks.DataAdvancedBlock.getResolutionOrder(propFeature));

		int level = 0, coorRefFrame = 0;
		String tmpDataset = null;
		try {
			int eDim;
			boolean isSectionWise = false;
			boolean isGlobalOnly = false;
			String method = propFeature.getString("location");
			if ("fromdataset".equals(method)) {
				IntPair levlDim = DatasetBlocks.LevelDimensionHelper.resolveDims(propFeature, dataset, op);
				eDim = levlDim.first;
				level = levlDim.second;
				// Evaluating solution data at Gauss points uses the gp pattern with the chosen
				// order, and isGlobalOnly then keeps the result from being flattened below.
				if ("on".equals(propFeature.getString("dataissolution")) && "gauss".equals(propFeature.getString("pattern"))) {
					pa.putString("pattern", "gp");
					pa.putInt("gporder", propFeature.getInt("gporder"));
					isGlobalOnly = true;
				}
				isSectionWise = "sectionwise".equals(propFeature.getString("struct"));
			} else {
				// eDim is the operation's space dimension; a data set of dimension 0 cannot hold
				// cut points, so it is rejected.
				eDim = op.getSDim();
				level = 0;
				if (eDim < 1) {
					throw new FlException("Operation_can_only_be_performed_for_line_surface_and_volume_data_sets");
				}
				DatasetFeatureList dl = dataset.getModel().result().dataset();
				// The temporary cut-point data set gets a unique tag from the prefix cp and a type
				// by dimension, for example CutPoint2D for eDim 2, and reads from the original
				// data set.
				DatasetFeature cu = (DatasetFeature) dl.create(dl.uniquetag("cp"), "CutPoint" + eDim + "D");
				tmpDataset = cu.tag();
				cu.set("data", dataset.tag());
				cu.set("method", method);
				if ("file".equals(method)) {
					cu.set("filename", propFeature.getString("coordfilename"));
				} else if ("grid".equals(method)) {
					for (int i = 0; i < eDim; ++i) {
						// Grid coordinates come from per-dimension properties: for eDim 2 this
						// copies gridx2 into gridx and gridy2 into gridy.
						String sCoord = "grid" + "xyz".charAt(i);
						cu.set(sCoord, propFeature.getDoubleArray(sCoord + eDim));
					}
				} else if ("regulargrid".equals(method)) {
					for (int i = 0; i < eDim; ++i) {
						String sCoord = "regulargrid" + "xyz".charAt(i);
						cu.set(sCoord, propFeature.getString(sCoord + eDim));
					}
				}
				// Grid-structured output (coorRefFrame 1) is chosen only for non-file locations
				// with gridstruct set to grid; from-dataset and file locations keep 0 and use
				// writeSeries.
				coorRefFrame = !"file".equals(method) && "grid".equals(propFeature.getString("gridstruct")) ? 1 : 0;
				// From here on dataset and op refer to the cut-point data set, so the dimension
				// check, coordinate names and analysis type come from it.
				dataset = cu;
				op = DatasetUtil.getEvaluableOperation(dataset);
			}
			if (!op.supportsDims(eDim, level)) {
				throw new FlException("Geometry_level_not_supported_by_the_chosen_data_set");
			}
			
			String[] coor = op.getCoordNames(eDim);

			String sSmooth = propFeature.getString("smooth");
			String[] sExprs = propFeature.getStringArray("expr");
			String[] sUnits = propFeature.getStringArray("unit");
			// A unit is appended to a label only where a non-empty unit exists at the same index,
			// so p with unit Pa becomes p (Pa).
			for (int i = 0; i < sExprs.length; ++i) {
				if (i < sUnits.length && sUnits[i] != null && sUnits[i].length() > 0) {
					String sUnit = sUnits[i];
					sExprs[i] = sExprs[i] + " (" + sUnit + ")";
				}
			}

			// Prepare expression filter
			int inc = 2 * sExpr.length;
			// inc is the number of evaluated entries per solution: one real and one imaginary part
			// per expression, plus one dom flag when internal smoothing needs subdomain data. Two
			// expressions give inc 4, or 5 with dom.
			boolean useSubdom = "internal".equals(sSmooth) && level >= 0;
			if (useSubdom) {
				++inc;
			}
			ExpressionList eList = new ExpressionList();
			for (String anExpr : sExpr) {
				eList.add("real(" + anExpr + ")");
				eList.add("imag(" + anExpr + ")");
			}
			if (useSubdom) {
				eList.addFlagged("dom", true);
			}
			
			PostData data = op.evaluate(eList, pa, level, eDim, -100);
			
			if (!"none".equals(sSmooth)) {
				int len = data.getExprCount();
				int[] subdoms = new int[0];
				if (useSubdom) {
					// The dom entries are every inc-th one: with inc 5 and len 10 (two solutions)
					// they are 4 and 9, and they are passed to smooth as subdomain entries.
					subdoms = ArrayUtil.range(inc - 1, inc, len - 1);
				}
				data.smooth(subdoms);
				// Remove subdom data from data
				if (useSubdom) {
					// Keeps each entry whose index mod inc is not inc-1, which drops the dom
					// entries. With inc 5 and len 10 it keeps 0-3 and 5-8, so real and imaginary
					// parts alternate again.
					PostData pdDom = new PostData(data);
					IntList idx = new IntList();
					for (int i = 0; i < len; ++i) {
						if ((i % inc) != inc - 1) {
							idx.add(i);
						}
					}
					pdDom.copyExpressions(data, idx.toArray());
					data.free();
					data = pdDom;
				}
			}

			if (level >= 1 && !isGlobalOnly) {
				data.flatten(false, false);
			}
			if (propFeature.getBoolean("sort")) {
				// Sorts by each coordinate from the last to the first, so the final pass orders by
				// the first coordinate.
				for (int i = data.getCoordCount() - 1; i >= 0; --i) {
					data.sortByCoord(i);
				}
			}
			int len = data.getExprCount();

			PostData[] stdDom = new PostData[2];
			// Even entries go to stdDom[0] and odd entries to stdDom[1]. With len 4, range(0,2,2)
			// gives 0 and 2 (real parts), and range(1,2,3) gives 1 and 3 (imaginary parts).
			for (int i = 0; i < 2; ++i) {
				stdDom[i] = new PostData(data);
				stdDom[i].copyExpressions(data, ArrayUtil.range(i, 2, len - 2 + i));
			}
			data.free();
			len = stdDom[0].getExprCount();

			// More columns than expressions means several solutions were evaluated, so the labels
			// are rebuilt at index j * sExprs.length + i. For expressions p and T this gives p and
			// T at the first value, then p and T at the second.
			if (len > sExprs.length) {
				// Nr of ex * nr of td
				String[] expressions = new String[len];
				// Time or parameter value
				double[] tds = DatasetUtil.getSolutionValues(propFeature, osn, true);
				String valueName = "t";
				// The label name defaults to t; by analysis type it is replaced by the first
				// solution parameter name, the localized eigenfrequency description, or lambda.
				switch (dataset.getAnalysisType()) {
				case PARAMETRIC:
					String[] solParamNames = DatasetUtil.getBaseDataset(propFeature).getSolPNames(osn);
					if (solParamNames.length > 0) {
						valueName = solParamNames[0];
					}
					break;
				case EIGENFREQUENCY:
					valueName = FlLocale.getString(dataset.getSolEigenfreqDescr(osn));
					break;
				case EIGENVALUE:
					valueName = "lambda";
				}
				for (int j = 0; j < tds.length; ++j) {
					for (int i = 0; i < sExprs.length; ++i) {
						int exprTd = j * sExprs.length + i;
						expressions[exprTd] = sExprs[i] + " @ " + valueName + "=" + NumberFormatUtil.format(tds[j]);
					}
				}
				sExprs = expressions;
			} else if (len == 0) {
				sExprs = new String[0];
			}
			// A column counts as complex when either end of its imaginary range is nonzero.
			boolean[] cPlx = new boolean[sExprs.length];
			for (int i = 0; i < sExprs.length; ++i) {
				double[] dd = stdDom[1].getRange(i);
				cPlx[i] = dd[0] != 0 || dd[1] != 0;
			}

			String descr = propFeature.getString("descr");
			int[] indices = ArrayUtil.range(0, 1, sExprs.length - 1);
			if (coorRefFrame != 0) {
				writeGridSeries(stdDom[0], stdDom[1], (ExportFeature)propFeature, dataset, indices, sExprs, descr, cPlx);
			} else {
				writeSeries(new PostData[] {stdDom[0]}, new PostData[] {stdDom[1]}, (ExportFeature)propFeature, 
						indices, sExprs, descr, cPlx, coor, isSectionWise);
			}
			for (int i = 0; i < 2; ++i) {
				stdDom[i].free();
			}
		} finally {
			if (tmpDataset != null) {
				dataset.getModel().result().dataset().remove(tmpDataset);
			}
		}
	}
	
	/**
	 * Returns -1 when there is no data set; otherwise returns the operation's space dimension as
	 * adjusted by adjustDim.
	 */
	@Override
	public int getBaseExpressionEDim() {
		DatasetFeature dataset = DatasetUtil.getDataset(propFeature);
		if (dataset == null) {
			return -1;
		}
		AbstractDataSetOperation op = (AbstractDataSetOperation) dataset.getOperation();
		return op.adjustDim(dataset, op.getSDim());
	}
	
	/**
	 * Returns null exactly when execute would stop early; otherwise returns a message key with the
	 * file name after #.
	 */
	@Override
	public String getExecutionMessage() {
		DatasetFeature dataset = DatasetUtil.getDataset(propFeature);
		AbstractDataSetOperation op = DatasetUtil.getEvaluableOperation(dataset);
		return op == null || !propFeature.isActive() ? null : "Exported_data_x#" + resolveFilename();
	}
}
