/*
 * Integrates or averages one expression over selected line, surface or volume entities of a data
 * set, once per solution. computeData builds the integrand, scaling it by 2*pi*r for axisymmetric
 * integration and by a length unit when the converter handles several unit systems, then evaluates
 * real part, imaginary part and, for averages, the integral of 1. Averages divide by that
 * integral. The values become one real PostData and, when any imaginary value is set, a second
 * one, before DataSeries.applyDataSeries. The average flag chosen at construction selects the
 * mode, the unit dimension and the names.
 */
package com.zentaria.post.numerical;

import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Unit;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.operations.ExpressionInfo;
import com.zentaria.model.operations.INumericalOperation;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.PostExpressionInfo;
import com.zentaria.post.PostBlock;
import com.zentaria.post.SelectionBlock;
import com.zentaria.post.SolnumProperties;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.ExpressionList;
import com.zentaria.post.dataset.GeomDataSet;
import com.zentaria.post.plot.PlotBlocks.ExpressionBlock;
import com.zentaria.util.classes.IntList;

import java.util.Vector;

public class IntegrationOperation extends DomainEvaluation implements INumericalOperation {

	private final boolean average;

	public IntegrationOperation(String tag, int dim, boolean average) {
		super(tag, dim);
		this.average = average;
	}

	@Override
	protected PostBlock[] createBlocks() {
		// Dimensions from expressionDim up to 3; expressionDim 2 gives {2, 3} for the table block.
		IntList els = new IntList();
		for (int dim = expressionDim; dim <= 3; ++dim) {
			els.add(dim);
		}
		selectionBlock = new SelectionBlock(new int[] {expressionDim}, false);
		// Averages get unit dimension 0, integrals the entity dimension, so a surface integral
		// gets 2.
		int unitDim = average ? 0 : expressionDim;
		return new PostBlock[] {
				new NumericalBuilder.TableBlock(els.toArray(), expressionDim, false),
				selectionBlock,
				new ExpressionBlock("Expression", "", false, true, "m", unitDim, !average),
				new NumericalBuilder.IntegrationBlock(expressionDim, !average),
				new NumericalBuilder.DataSeriesBlock(true)
		};
	}

	public String getDescription() {
		// expressionDim must lie in 1 to 3; a surface average yields "Surface_average", a volume
		// average "Volume_average[numerical]".
		String geom = (new String[] {"Line", "Surface", "Volume"})[expressionDim - 1];
		String kind = average ? "average" : "integration";
		String suffix = "";
		if (expressionDim == 3 && average) {
			suffix = "[numerical]";
		}
		return geom + "_" + kind + suffix;
	}

	public String getShortName() {
		return average ? "av" : "int";
	}

	@Override
	protected PostData[] computeData(AbstractDataSetOperation dataset,
			PostArgs args, String[] exprs, int solnum) {
		// The second integrand "1" integrates to the measure of the selection and serves as the
		// denominator of averages.
		String[] integrands = {exprs[0], "1"};
		if (dataset.exposesSelection()) {
			int[] entities = DatasetUtil.getSelectedEntities(resultFeature, expressionDim, solnum);
			if (entities.length < 1) {
				// empty selection: every solution gets the value zero
				double[][] zeros = new double[SolnumProperties.resolveInnerSolnums(resultFeature,
						DatasetUtil.getDataset(resultFeature), solnum).length][1];
				for (int i = 0; i < zeros.length; ++i) {
					zeros[i][0] = 0.0;
				}
				PostData data = new PostData(getSDim(), -1);
				data.setData(zeros);
				return DataSeries.applyDataSeries(resultFeature, new PostData[] {data}, args, solnum);
			}
			args.setInts("dl", entities);
		}
		// Axisymmetric scaling and the length unit are applied only when integration is used; the
		// same flag goes to evaluateGrid.
		boolean integral = NumericalBuilder.IntegrationBlock.usesIntegration(resultFeature, integrands[0]);
		if (integral) {
			if (NumericalBuilder.IntegrationBlock.isAxisymmetricIntegration(resultFeature)) {
				String r;
				// The radial coordinate is the first coordinate name of the geometry or of the
				// data set.
				if (dataset instanceof GeomDataSet) {
					r = ((GeomDataSet) dataset).getGeom().coord()[0];
				} else {
					r = dataset.getCoordNames(dataset.getPlotSDim())[0];
				}
				for (int i = 0; i < integrands.length; ++i) {
					// With coordinate r and expression u this gives 2*pi*r*(u); "1" is scaled too,
					// so averages divide by the scaled measure.
					integrands[i] = "2*pi*" + r + "*(" + integrands[i] + ")";
				}
			}
			int dim = expressionDim;
			// Axisymmetric integration raises the unit exponent by one, so expressionDim 2
			// attaches a length unit to the power 3.
			if (NumericalBuilder.IntegrationBlock.isAxisymmetricIntegration(resultFeature)) {
				dim++;
			}
			if (resultFeature.getConverter().handlesSeveralSystems()) {
				PostExpressionInfo info = new PostExpressionInfo();
				info.setFeature(resultFeature);
				GeomSequence sequence = info.resolveEMFGeom();
				if (sequence != null && sequence.getParentModel() != null) {
					Vector units = sequence.getParentModel().baseSystem().baseUnit()
							.getUnits(PhysicalQuantityID.LENGTH.dimension());
					if (units != null && units.size() > 0) {
						// attach the length unit to the power of the integration dimension
						for (int i = 0; i < integrands.length; ++i) {
							// With the expression u, a unit symbol m and dim 2 this gives
							// (u)*1[m^2].
							integrands[i] = "(" + integrands[i] + ")*1["
									+ ((Unit) units.get(0)).symbol() + "^" + dim + "]";
						}
					}
				}
			}
		}
		int order = NumericalBuilder.IntegrationBlock.getIntegrationOrder(resultFeature);
		// Rows are real part, imaginary part and, for averages only, the integral of 1.
		String[] evalExprs = new String[average ? 3 : 2];
		for (int i = 0; i < 2; ++i) {
			String part = i == 0 ? "real" : "imag";
			evalExprs[i] = part + "(" + integrands[0] + ")";
		}
		if (average) {
			evalExprs[2] = integrands[1];
		}
		double[][] values = dataset.evaluateGrid(new ExpressionList(evalExprs), args, expressionDim, order, integral);
		boolean hasImag = false;
		if (values.length > 1) {
			for (int i = 0; i < values[1].length; ++i) {
				// Zero, NaN and values at or beyond plus or minus Double.MAX_VALUE do not count as
				// an imaginary part.
				if (values[1][i] != 0.0 && values[1][i] > -Double.MAX_VALUE && values[1][i] < Double.MAX_VALUE) {
					hasImag = true;
					break;
				}
			}
			if (average) {
				// divide by the integral of 1
				for (int i = 0; i < 2; ++i) {
					for (int j = 0; j < values[i].length; ++j) {
						// A zero measure in row 2 yields an infinite or NaN average by
						// floating-point division.
						values[i][j] /= values[2][j];
					}
				}
			}
		}
		// An empty result gives n = 0 and an empty column.
		int n = values.length > 0 ? values[0].length : 0;
		PostData data = new PostData(getSDim(), 0);
		double[][] column = new double[n][1];
		for (int i = 0; i < n; ++i) {
			column[i][0] = values[0][i];
		}
		data.setData(column);
		PostData[] dd;
		// The imaginary data becomes a second PostData only when hasImag was found.
		if (hasImag && values.length > 1) {
			PostData imag = new PostData(getSDim(), 0);
			for (int i = 0; i < n; ++i) {
				column[i][0] = values[1][i];
			}
			imag.setData(column);
			dd = new PostData[] {data, imag};
		} else {
			dd = new PostData[] {data};
		}
		return DataSeries.applyDataSeries(resultFeature, dd, args, solnum);
	}

}
