/*
 * Public-API wrapper that forwards each IntRule call to the db-layer IntRule given to the
 * constructor. The frame getter returns the db value directly. Results that are db entities are
 * converted by ExternalUtil.returnObject and then cast to the public interface type.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.IntRule;
import com.zentaria.model.IntRuleFeature;
import com.zentaria.model.IntRuleFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class IntRuleImplInternal extends ModelEntityImplInternal implements IntRule {
	private com.zentaria.model.dbimodel.IntRule internal;
	protected IntRuleImplInternal(com.zentaria.model.dbimodel.IntRule internal) {
		super(internal);
		this.internal = internal;
	}

	public IntRuleFeature create(String name) {
		return (IntRuleFeature)ExternalUtil.returnObject(this.internal.create(name), true);
	}

	public IntRuleFeatureList feature() {
		return (IntRuleFeatureList)ExternalUtil.returnObject(this.internal.feature(), true);
	}

	public IntRuleFeature feature(String name) {
		return (IntRuleFeature)ExternalUtil.returnObject(this.internal.feature(name), true);
	}

	public String frame() {
		return this.internal.frame();
	}

	public IntRule frame(String name) {
		// When the db rule returns itself, this wrapper is returned so chained calls stay on the
		// same object; any other result gets its own wrapper.
		com.zentaria.model.dbimodel.IntRule tmp = this.internal.frame(name);
		if (tmp == this.internal)
			return this;
		else
			return (IntRule)ExternalUtil.returnObject(tmp, true);
	}

	public IntRule type(String typeName) {
		// The db call's return value is ignored, and this wrapper is always returned.
		internal.type(typeName);
		return this;
	}
}
