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
	 * The evaluated points' coordinates, a row per coordinate: collected from the evaluation
	 * through fillElements, as the interpolation's are through its fillResult.
	 */
	@Override
	public double[][] getCoordinates() {
		NumericalUtils.ElementCollector collector = new NumericalUtils.ElementCollector(true);
		collector.collectCoordinates();
		fillElements(collector);
		return collector.getCoordinates();
	}

	@Override
	protected PostData[] computeData(AbstractDataSetOperation dataset, PostArgs args, String[] exprs, int solnum) {
		PostData data = computePointData(dataset, args, exprs, solnum);
		return DataSeries.applyDataSeries(resultFeature, new PostData[] {data}, args, solnum);
	}
}
