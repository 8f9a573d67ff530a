/*
 * Wraps a dbimodel study feature list behind the public StudyFeatureList type. List behaviour
 * comes from PropFeatureListImplInternal, and this class adds creating and reordering features by
 * forwarding those calls to the wrapped list.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.StudyFeature;
import com.zentaria.model.StudyFeatureList;
import com.zentaria.model.util.ExternalUtil;

/**
 * Container class for study features lists
 */
public class StudyFeatureListImplInternal extends PropFeatureListImplInternal<StudyFeature, com.zentaria.model.dbimodel.StudyFeature> implements StudyFeatureList {

	private com.zentaria.model.dbimodel.StudyFeatureList internal;

	/**
	 * Container class for study features lists
	 * @param internal
	 */
	protected StudyFeatureListImplInternal(com.zentaria.model.dbimodel.StudyFeatureList internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public StudyFeature create(String tag, String type) {
		// The new dbimodel feature goes through ExternalUtil.returnObject, so the caller receives
		// the public StudyFeature type.
		return ExternalUtil.returnObject(internal.create(tag, type), true);
	}

	public void move(String tag, int index) {
		internal.move(tag, index);
	}

	

}
