package com.zentaria.model.implinternal;

import com.zentaria.model.Init;
import com.zentaria.model.XDLocalSelection;
import com.zentaria.model.util.ExternalUtil;

/**
 * Wraps a dbimodel Init on top of the expression entity base and overrides selection to return the
 * converted selection.
 */
public class InitImplInternal extends ExpressionEntityImplInternal implements Init
{
	private com.zentaria.model.dbimodel.Init internal;
	
	protected InitImplInternal(com.zentaria.model.dbimodel.Init impl)
	{
		super(impl);
		this.internal=impl;
	}
	
	@Override
	public XDLocalSelection selection()
	{
		// The cast throws ClassCastException if the converted object is not an XDLocalSelection.
		return (XDLocalSelection)ExternalUtil.returnObject(this.internal.selection(), true);
	}
}
