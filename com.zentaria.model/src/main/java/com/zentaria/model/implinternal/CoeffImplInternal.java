/*
 * Wraps a dbimodel Coeff and forwards feature management and the field and integration-rule
 * settings to the wrapped object. Getters return the wrapped arrays directly. Each setter returns
 * a Coeff: this wrapper when the wrapped setter returns its own receiver, and otherwise the result
 * converted through ExternalUtil.returnObject. Deprecated lower-case intrule methods call the
 * wrapped object's intrule members rather than intRule.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Coeff;
import com.zentaria.model.CoeffFeature;
import com.zentaria.model.CoeffFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class CoeffImplInternal extends ModelEntityImplInternal implements Coeff {
	private com.zentaria.model.dbimodel.Coeff internal;

	protected CoeffImplInternal(com.zentaria.model.dbimodel.Coeff internal) {
		super(internal);
		this.internal = internal;
	}

	public CoeffFeature create(String tag) {
		return (CoeffFeature) ExternalUtil.returnObject(this.internal.create(tag), true);
	}

	public CoeffFeatureList feature() {
		return (CoeffFeatureList) ExternalUtil.returnObject(this.internal.feature(), true);
	}

	public CoeffFeature feature(String tag) {
		return (CoeffFeature) ExternalUtil.returnObject(this.internal.feature(tag), true);
	}

	/**
	 * Returns the array exactly as the wrapped object gives it; this method makes no copy.
	 */
	public String[] field() {
		return this.internal.field();
	}

	/**
	 * Replaces the whole field array in one call, whereas field(int, String) sets a single entry
	 * by index.
	 */
	public Coeff field(String[] fields) {
		com.zentaria.model.dbimodel.Coeff modelEntity = this.internal.field(fields);
		if (modelEntity == this.internal) {
			return this;
		}
		return (Coeff) ExternalUtil.returnObject(modelEntity, true);
	}

	/**
	 * Any index range check is done by the wrapped object, and the receiver check then returns
	 * this wrapper.
	 */
	public Coeff field(int index, String field) {
		com.zentaria.model.dbimodel.Coeff modelEntity = this.internal.field(index, field);
		if (modelEntity == this.internal) {
			return this;
		}
		return (Coeff) ExternalUtil.returnObject(modelEntity, true);
	}

	public String[] intRule() {
		return this.internal.intRule();
	}

	/**
	 * Same pattern as field: the whole array here, and one indexed entry in the next overload.
	 */
	public Coeff intRule(String[] rules) {
		com.zentaria.model.dbimodel.Coeff modelEntity = this.internal.intRule(rules);
		if (modelEntity == this.internal) {
			return this;
		}
		return (Coeff) ExternalUtil.returnObject(modelEntity, true);
	}

	public Coeff intRule(int index, String rule) {
		com.zentaria.model.dbimodel.Coeff modelEntity = this.internal.intRule(index, rule);
		if (modelEntity == this.internal) {
			return this;
		}
		return (Coeff) ExternalUtil.returnObject(modelEntity, true);
	}

	/**
	 * Deprecated alias of intRule() that reads through the wrapped object's own intrule().
	 */
	@Deprecated
	public String[] intrule() {
		return this.internal.intrule();
	}

	@Deprecated
	public Coeff intrule(String[] rules) {
		com.zentaria.model.dbimodel.Coeff modelEntity = this.internal.intrule(rules);
		if (modelEntity == this.internal) {
			return this;
		}
		return (Coeff) ExternalUtil.returnObject(modelEntity, true);
	}

	@Deprecated
	public Coeff intrule(int index, String rule) {
		com.zentaria.model.dbimodel.Coeff modelEntity = this.internal.intrule(index, rule);
		if (modelEntity == this.internal) {
			return this;
		}
		return (Coeff) ExternalUtil.returnObject(modelEntity, true);
	}
}
