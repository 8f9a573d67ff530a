/*
 * Wraps a dbimodel ResultProblemFeature for the public ResultProblemFeature type and adds nothing
 * beyond what ResultBaseFeatureImplInternal provides for the same object.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ResultProblemFeature;

public class ResultProblemFeatureImplInternal extends
		ResultBaseFeatureImplInternal implements ResultProblemFeature {

	private com.zentaria.model.dbimodel.ResultProblemFeature internal;

	protected ResultProblemFeatureImplInternal(
			com.zentaria.model.dbimodel.ResultProblemFeature internal) {
		super(internal);
		this.internal = internal;
	}

}
