/*
 * Wraps a dbimodel ResultFeatureList for the public API. create forwards the tag and type and
 * wraps the new feature through ExternalUtil.returnObject; move forwards as is.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ResultFeature;
import com.zentaria.model.ResultFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class ResultFeatureListImplInternal
		extends
		PropFeatureListImplInternal<ResultFeature, com.zentaria.model.dbimodel.ResultFeature>
		implements ResultFeatureList {

	private com.zentaria.model.dbimodel.ResultFeatureList internal;

	protected ResultFeatureListImplInternal(
			com.zentaria.model.dbimodel.ResultFeatureList internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public ResultFeature create(String tag, String type) {
		com.zentaria.model.dbimodel.ResultFeature retVal = internal
				.create( tag, type);
		return (ResultFeature) ExternalUtil.returnObject(retVal, true);
	}


	/**
	 * No check is done here on tag or steps; both go straight to the wrapped list.
	 */
	public void move(String tag, int steps) {
		internal.move(tag, steps);
	}

}
