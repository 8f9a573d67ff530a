/*
 * Wraps a dbimodel BatchFeature and forwards run control (run, continueRun, attach, detach), study
 * access and the problem flags unchanged to the wrapped feature. Methods that return a feature
 * compare the result with the wrapped object. They return this wrapper when the two match and
 * otherwise convert the result through ExternalUtil.returnObject.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.BatchFeature;
import com.zentaria.model.BatchFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.impl.UnavailableApiMembers;

public class BatchFeatureImplInternal extends PropFeatureImplInternal implements BatchFeature, UnavailableApiMembers.BatchFeatureUnavailable {
	private com.zentaria.model.dbimodel.BatchFeature internal;

	protected BatchFeatureImplInternal(com.zentaria.model.dbimodel.BatchFeature internal) {
		super(internal);
		this.internal = internal;
	}

	public void attach(String name) {
		this.internal.attach(name);
	}

	public void continueRun() {
		this.internal.continueRun();
	}

	/**
	 * A create call that returns its receiver yields this wrapper, keeping chained calls on the
	 * same instance; any other feature, such as a new child, is converted.
	 */
	public BatchFeature create(String tag, String type) {
		com.zentaria.model.dbimodel.BatchFeature modelEntity = this.internal.create(tag, type);
		if (modelEntity == this.internal) {
			return this;
		}
		return (BatchFeature) ExternalUtil.returnObject(modelEntity, true);
	}

	public void detach() {
		this.internal.detach();
	}

	public BatchFeatureList feature() {
		return (BatchFeatureList) ExternalUtil.returnObject(this.internal.feature(), true);
	}

	/**
	 * Same receiver check as create.
	 */
	public BatchFeature feature(String tag) {
		com.zentaria.model.dbimodel.BatchFeature modelEntity = this.internal.feature(tag);
		if (modelEntity == this.internal) {
			return this;
		}
		return (BatchFeature) ExternalUtil.returnObject(modelEntity, true);
	}

	public void getInitialValue() {
		this.internal.getInitialValue();
	}

	public boolean isAttached() {
		return this.internal.isAttached();
	}

	public void run() {
		this.internal.run();
	}

	/**
	 * The getter and setter share the name study; the setter returns nothing, so it cannot be
	 * chained.
	 */
	public String study() {
		return this.internal.study();
	}

	public void study(String tag) {
		this.internal.study(tag);
	}

	/**
	 * hasError, hasWarning and hasProblems are forwarded separately; whether hasProblems covers
	 * the other two is decided by the wrapped feature.
	 */
	public boolean hasError() {
		return this.internal.hasError();
	}

	public boolean hasWarning() {
		return this.internal.hasWarning();
	}

	public boolean hasProblems() {
		return this.internal.hasProblems();
	}
}
