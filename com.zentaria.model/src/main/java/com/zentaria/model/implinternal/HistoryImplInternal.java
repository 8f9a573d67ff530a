/*
 * Forwards history commands to a dbimodel History. clear, enable, disable and complete return
 * nothing, and isComplete reads the flag that complete sets.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.History;

public class HistoryImplInternal extends ModelEntityImplInternal implements History
{
	private com.zentaria.model.dbimodel.History internal;
	
	protected HistoryImplInternal(com.zentaria.model.dbimodel.History impl)
	{
		super(impl);
		this.internal=impl;
	}
	
	public void clear()
	{
		this.internal.clear();
	}
	
	public void complete(boolean comp)
	{
		this.internal.complete(comp);
	}
	
	public void disable()
	{
		this.internal.disable();
	}
	
	public void enable()
	{
		this.internal.enable();
	}
	
	public boolean isComplete()
	{
		return this.internal.isComplete();
	}
}
