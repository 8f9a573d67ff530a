/*
 * Wraps a dbimodel BatchFeatureList and adds create and move on top of the generic
 * property-feature list.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.BatchFeature;
import com.zentaria.model.BatchFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.exceptions.FlException;

public class BatchFeatureListImplInternal
        extends PropFeatureListImplInternal<BatchFeature, com.zentaria.model.dbimodel.BatchFeature>
        implements BatchFeatureList {
	private com.zentaria.model.dbimodel.BatchFeatureList internal;

	protected BatchFeatureListImplInternal(com.zentaria.model.dbimodel.BatchFeatureList internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public BatchFeature create(String tag, String type) {
		return (BatchFeature) ExternalUtil.returnObject(this.internal.create(tag, type), true);
	}

	/**
	 * The position is passed as given, so any range check happens in the wrapped list.
	 */
	public void move(String tag, int position) {
		this.internal.move(tag, position);
	}

	/**
	 * Always throws FlException with a message key naming this method, whatever the list holds, so
	 * callers get no result from it.
	 */
	public String[] problemNames() {
		throw new FlException("X_is_not_available#BatchFeatureList.problemNames");
	}
}
