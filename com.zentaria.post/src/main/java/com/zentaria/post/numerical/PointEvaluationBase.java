package com.zentaria.post.numerical;

import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.dataset.AbstractDataSetOperation;

/**
 * A numerical evaluation in points: a subclass computes the point data of one outer solution,
 * which is split into the solution series here, and fills an element collector from it.
 */
public abstract class PointEvaluationBase extends BaseNumericalOperation {

	public PointEvaluationBase(String tag) {
		super(tag, 0);
	}

	protected abstract PostData computePointData(AbstractDataSetOperation dataset, PostArgs args, String[] exprs, int solnum);

	protected abstract void fillElements(NumericalUtils.ElementCollector collector);

	/**
	 * The evaluated points' coordinates, a row per coordinate: the values that a collector reads
	 * from the evaluation of the stored outer solution, as the interpolation's getCoordinates does.
	 */
	@Override
	public double[][] getCoordinates() {
		NumericalUtils.ResultCollector out = new NumericalUtils.ResultCollector(true);
		out.enableValues();
		evaluate(out, false, true, resultFeature.getInt("outersolnum"));
		return out.getValues();
	}

	@Override
	protected PostData[] computeData(AbstractDataSetOperation dataset, PostArgs args, String[] exprs, int solnum) {
		PostData data = computePointData(dataset, args, exprs, solnum);
		return DataSeries.applyDataSeries(resultFeature, new PostData[] {data}, args, solnum);
	}
}
