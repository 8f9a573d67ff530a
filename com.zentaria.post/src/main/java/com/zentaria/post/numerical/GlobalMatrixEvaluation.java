/*
 * Evaluates a matrix-valued global expression on a data set and lays its real and imaginary parts
 * out as two-dimensional tables. computeData asks the data set for real(...) and imag(...) of
 * every matrix entry, splits the interleaved result into a real and an imaginary PostData, drops
 * the imaginary one when it holds only zeros, and hands the rest to DataSeries.applySeries. The
 * matrix shape comes from the model's variable data through getMatrixSize. fillData places one
 * rows-by-columns block per outer solution, or one combined block when an outer data series is
 * set.
 */
package com.zentaria.post.numerical;

import com.zentaria.model.operations.INumericalOperation;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.PostBlock;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.post.plot.PlotBlocks.ExpressionBlock;
import com.zentaria.post.plot.PlotBlocks.MatrixExpressionBlock;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.methods.ArrayUtil;

public class GlobalMatrixEvaluation extends GlobalEvaluation implements INumericalOperation {

	public GlobalMatrixEvaluation(String tag) {
		super(tag);
	}

	@Override
	protected PostBlock[] createBlocks() {
		IntList els = new IntList();
		for (int dim = expressionDim; dim <= 3; ++dim) {
			els.add(dim);
		}
		MatrixExpressionBlock eb =
				new MatrixExpressionBlock();
		// Three blocks: a table block restricted to solution data sets, the matrix expression
		// block, and a data-series block whose option sets are none/average and none/average/sum.
		return new PostBlock[] {
				new NumericalBuilder.TableBlock(null, -1, false,
						new String[] {DatasetOperationID.SOLUTION.toString()},
						false),
				eb,
				new NumericalBuilder.DataSeriesBlock(false,
						new String[] {"", "outer"},
						new String[] {"none", "average"},
						new String[] {"Inner_solutions", "Outer_solutions"},
						new String[] {"none", "average", "sum"},
						new String[] {"None", "Average", "Sum"},
						true),
		};
	}

	@Override
	public String getDescription() {
		return "Global_matrix_evaluation";
	}

	@Override
	public String getShortName() {
		return "gmev";
	}

	@Override
	protected String[] getExpressionNames() {
		// Only the feature's single expr string is reported as a name, although computeData
		// evaluates one expression per matrix entry.
		return new String[] {resultFeature.getString("expr")};
	}

	@Override
	protected PostData[] computeData(AbstractDataSetOperation ds,
			PostArgs args, String[] solvars, int solcomp) {
		// One expression string per matrix entry, as built from the feature's settings.
		String[] expr = ExpressionBlock.getMatrixExpressions(resultFeature, true);
		ExpressionList elist = new ExpressionList();
		// Each entry adds two consecutive expressions, real first, so k entries give 2k
		// expressions.
		for (int i = 0; i < expr.length; ++i) {
			elist.add("real(" + expr[i] + ")");
			elist.add("imag(" + expr[i] + ")");
		}
		PostData data = ds.evaluateSlice(elist, 1, args);
		int n = data.getNumValues();
		// real and imaginary parts are interleaved; split them into two data sets
		PostData[] parts = new PostData[2];
		for (int i = 0; i < 2; ++i) {
			parts[i] = new PostData(data);
			// Takes every second value from offset i; with n = 6 values the real part gets 0, 2, 4
			// and the imaginary part 1, 3, 5.
			parts[i].select(data, ArrayUtil.range(i, 2, n - 2 + i));
			// Each part now holds expr.length expressions, half of what was evaluated.
			parts[i].setNumExpressions(expr.length);
		}
		// The combined data is released once both parts have been copied out of it.
		data.dispose();
		PostData[] dd;
		// An all-zero imaginary part is released and left out, so the series sees only the real
		// data.
		if (NumericalUtils.hasNonZeroData(parts[1])) {
			dd = parts;
		} else {
			parts[1].dispose();
			dd = new PostData[] {parts[0]};
		}
		return DataSeries.applySeries(resultFeature, dd);
	}

	@Override
	public boolean isMatrix() {
		return true;
	}

	@Override
	public int getNRows() {
		return getMatrixSize()[0];
	}

	@Override
	public int getNCols() {
		return getMatrixSize()[1];
	}

	/**
	 * Looked up again on each getNRows and getNCols call; an unknown variable falls back to a 1 x
	 * 1 shape.
	 */
	int[] getMatrixSize() {
		String expr = MatrixExpressionBlock.getMatrixVariableKey(resultFeature);
		int size[] = NumericalTableBuilder.modelOf(resultFeature).physics()
		.getVarData().getSize(expr);
		return size != null ? size : new int[] {1, 1};
	}

	@Override
	public double[][] getReal(boolean outer, int comp) {
		return evaluate(new NumericalUtils.MatrixMapper(getNRows(), getNCols()),
				false, outer, comp);
	}

	@Override
	public double[][] getImag(boolean matrix, boolean outer, int comp) {
		return evaluate(new NumericalUtils.ColumnMapper(getNRows(), getNCols()),
				false, outer, comp);
	}

	@Override
	protected void fillData(double[][] re, double[][] im, int i0,
			int[] outers, boolean rowMajor) {
		// Each outer solution writes one rows-by-columns block into re and im, starting at column i0.
		int stride = getNRows(), last = getNCols();
		int ii = i0, jj = 0;
		// With no outer series each outer solution is evaluated and written on its own; otherwise
		// all are collected and combined first.
		if ("none".equals(resultFeature.getString("outerdataseries"))) {
			for (int j : outers) {
				evaluate(new NumericalUtils.MatrixMapper(re, ii, jj, stride, last),
						false, !rowMajor, j);
				// A null im means only the real part is wanted.
				if (im != null)
					evaluate(new NumericalUtils.ColumnMapper(im, ii, jj, stride, last),
							false, !rowMajor, j);

				// MatrixMapper applies the offsets crossed, jj as the row and ii as the column. In
				// row-major layout (the outer solutions' table) successive outer solutions are
				// stacked, each offset by stride rows; otherwise they stand side by side, each offset
				// by last columns. For a 2 x 3 matrix with two outer solutions in row-major layout,
				// the blocks start at rows 0 and 2.
				if (rowMajor) {
					jj += stride;
				} else {
					ii += last;
				}
			}
		} else {
			// The holder keeps the PostData of the last evaluation, so dd[i] holds the data of
			// outer solution i.
			NumericalUtils.DatasetHolder td = new NumericalUtils.DatasetHolder();
			PostData[][] dd = new PostData[outers.length][];
			for (int i = 0; i < outers.length; ++i) {
				evaluate(td, false, !rowMajor, outers[i]);
				dd[i] = td.getDatas();
			}
			// The combined result is written once at (i0, 0), with no per-solution offset.
			PostData[] odd = DataSeries.applyOuterSeries(resultFeature, dd);
			new NumericalUtils.MatrixMapper(re, ii, jj, stride, last).apply(odd,
					false, !rowMajor);
			if (im != null)
				new NumericalUtils.ColumnMapper(im, ii, jj, stride, last).apply(odd,
						false, !rowMajor);
			// The combined data is released once it has been copied into re and im.
			PostData.disposeAll(odd);
		}
	}

}
