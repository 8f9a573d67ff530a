/*
 * Evaluates one or more expressions at points of the selected entities of a data set, with
 * optional refinement, Gauss-point patterns and smoothing, and exposes element data through
 * NumericalUtils.ElementCollector. computePointData copies the feature's settings into the
 * evaluation arguments, evaluates, smooths, strips any added domain column and compacts the
 * result. getElements and getElind each build a collector, tell it what to gather and run
 * fillElements, which evaluates for the feature's outer solution.
 */
package com.zentaria.post.numerical;

import com.zentaria.model.operations.INumericalOperation;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.PostBlock;
import com.zentaria.post.SelectionBlock;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.post.plot.PlotBlocks.MultiExpressionBlock;
import com.zentaria.post.plot.PlotBlocks.SolutionDataBlock;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.methods.ArrayUtil;

public class PointEvaluation2 extends PointEvaluationBase implements INumericalOperation {

	public PointEvaluation2(String tag) {
		super(tag);
	}

	@Override
	protected PostBlock[] createBlocks() {
		selectionBlock = new SelectionBlock(null, false);
		return new PostBlock[] {
				new SolutionDataBlock(null, -1, false,
						new String[] {DatasetOperationID.SOLUTION.toString(),
								DatasetOperationID.PARTICLE.toString()}, true),
				MultiExpressionBlock.create(),
				selectionBlock,
				new NumericalBuilder.PostEvalInterp(NumericalBuilder.PostEvalInterp.EvalType.EVAL)
		};
	}

	public String getDescription() {
		return "Evaluation";
	}

	public String getShortName() {
		return "pev";
	}

	@Override
	protected PostData computePointData(AbstractDataSetOperation dataset,
			PostArgs args, String[] exprs, int solnum) {
		// The math defaults are applied before the feature's own settings below.
		NumericalBuilder.PostEvalInterp.setMathDefaults(args);
		// With "auto" no refine value is put into args.
		if (!"auto".equals(resultFeature.getString("refine"))) {
			args.setInt("refine", resultFeature.getInt("refine"));
		}
		boolean gaussPoints = false;
		// A Gauss pattern also switches off the compaction at the end.
		if ("gauss".equals(resultFeature.getString("pattern"))) {
			args.setString("pattern", "gp");
			args.setInt("gporder", resultFeature.getInt("gporder"));
			gaussPoints = true;
		}
		int sDim = dataset.getSDim();
		// The entity dimension is the selection's first dimension, or the space dimension when the
		// selection lists none.
		int dim = resultFeature.selection().dimension().length > 0
				? resultFeature.selection().dimension()[0] : sDim;
		args.setInts("dl", resultFeature.selection().entities(dim));
		ExpressionList elist = new ExpressionList(exprs);
		String smooth = resultFeature.getString("smooth");
		int nExprs = elist.size();
		boolean internal = "internal".equals(smooth);
		if (internal) {
			// Internal smoothing appends a flagged dom expression as the last one, giving each
			// point its domain.
			elist.addFlagged("dom", true);
		}
		PostData data = dataset.evaluate(elist, args, dim, sDim, 0);
		if (!"none".equals(smooth)) {
			int[] domainCols = new int[0];
			if (internal) {
				// Indices of the dom column in each group of values; with two expressions plus dom
				// the stride is 3, giving 2, 5, 8 and so on.
				domainCols = ArrayUtil.range(nExprs, elist.size(), data.getNumValues() - 1);
			}
			// Smoothing modes other than internal receive an empty column list.
			data.smooth(domainCols);
			if (internal) {
				// drop the appended domain column again after smoothing
				int stride = elist.size();
				PostData stripped = new PostData(data);
				IntList keep = new IntList();
				for (int i = 0; i < data.getNumValues(); ++i) {
					// Keeps every index not congruent to stride - 1; with stride 3 and 9 values it
					// keeps 0, 1, 3, 4, 6, 7.
					if (i % stride != stride - 1) {
						keep.add(i);
					}
				}
				stripped.select(data, keep.toArray());
				data.dispose();
				data = stripped;
			}
		}
		// Compaction applies only to entities of dimension 1 or more and never to Gauss-point
		// data.
		if (dim >= 1 && !gaussPoints) {
			data.compact(false, false);
		}
		return data;
	}

	@Override
	protected void fillElements(NumericalUtils.ElementCollector collector) {
		// The expression count comes from the feature's expr array and must be set before evaluate
		// fills the collector.
		collector.setNumExpressions(resultFeature.getStringArray("expr").length);
		evaluate(collector, collector.isTransposed(), true, resultFeature.getInt("outersolnum"));
	}

	@Override
	public int[][] getElements() {
		NumericalUtils.ElementCollector collector = new NumericalUtils.ElementCollector(true);
		// The collector is told what to gather before fillElements runs the evaluation.
		collector.collectElements();
		fillElements(collector);
		return collector.getElements();
	}

	@Override
	public int[] getElind() {
		NumericalUtils.ElementCollector collector = new NumericalUtils.ElementCollector(true);
		// As in getElements, the collector is configured first, here to gather element indices.
		collector.collectElind();
		fillElements(collector);
		return collector.getElind();
	}

}
