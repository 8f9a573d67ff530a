/*
 * Wraps a dbimodel ResultProblemFeatureList. Its one added method, create, forwards the tag and
 * type and returns the new entry, wrapped through ExternalUtil.returnObject and cast to
 * ResultProblemFeature.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ResultProblemFeature;
import com.zentaria.model.ResultProblemFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class ResultProblemFeatureListImplInternal
		extends
		PropFeatureListImplInternal<ResultProblemFeature, com.zentaria.model.dbimodel.ResultProblemFeature>
		implements ResultProblemFeatureList {

	private com.zentaria.model.dbimodel.ResultProblemFeatureList internal;

	protected ResultProblemFeatureListImplInternal(
			com.zentaria.model.dbimodel.ResultProblemFeatureList internal) {
		super(internal);
		this.internal = internal;
	}

	/**
	 * A result of another type fails the cast with ClassCastException.
	 */
	@Override
	public ResultProblemFeature create(String tag, String type) {
		com.zentaria.model.dbimodel.ResultProblemFeature retVal = internal
				.create( tag, type);
		return (ResultProblemFeature) ExternalUtil.returnObject(retVal, true);
	}

}
