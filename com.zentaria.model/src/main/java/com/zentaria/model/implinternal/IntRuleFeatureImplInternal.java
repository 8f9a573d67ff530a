package com.zentaria.model.implinternal;

import com.zentaria.model.IntRuleFeature;

/**
 * Forwards reading and writing of an integer order to a dbimodel IntRuleFeature, passing the value
 * through with no range check in this class.
 */
public class IntRuleFeatureImplInternal extends ModelEntityImplInternal implements IntRuleFeature
{
	private com.zentaria.model.dbimodel.IntRuleFeature internal;
	
	protected IntRuleFeatureImplInternal(com.zentaria.model.dbimodel.IntRuleFeature impl)
	{
		super(impl);
		this.internal=impl;
	}
	
	public int order()
	{
		return this.internal.order();
	}
	
	public void order(int order)
	{
		this.internal.order(order);
	}
}
