/*
 * Public IntRule list backed by a db IntRuleList; create delegates to the db list and converts the
 * new db rule to its public form through ExternalUtil.returnObject.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.IntRule;
import com.zentaria.model.IntRuleList;
import com.zentaria.model.util.ExternalUtil;

public class IntRuleListImplInternal extends ModelEntityListImplInternal<IntRule, com.zentaria.model.dbimodel.IntRule> implements IntRuleList {
	private com.zentaria.model.dbimodel.IntRuleList internal;
	protected IntRuleListImplInternal(com.zentaria.model.dbimodel.IntRuleList internal) {
		super(internal);
		this.internal = internal;
	}

	public IntRule create(String tag, String type) {
		return (IntRule)ExternalUtil.returnObject(this.internal.create(tag, type), true);
	}

}
