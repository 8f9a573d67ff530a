package com.zentaria.model.implinternal;

import com.zentaria.model.IListMove;

/**
 * A standalone wrapper with no base class, so equality, hash and string form are delegated to the
 * wrapped object by hand.
 */
public class IListMoveImplInternal implements IListMove
{
	private com.zentaria.model.dbimodel.IListMove internal;
	
	protected IListMoveImplInternal(com.zentaria.model.dbimodel.IListMove impl)
	{
		this.internal=impl;
	}
	
	public void move(String pos, int dist)
	{
		this.internal.move(pos, dist);
	}
	
	@Override
	public boolean equals(Object o)
	{
		// Casts to IListMoveImplInternal after checking for that exact wrapper type. Equality
		// therefore compares wrapped objects, and hashCode agrees because it also delegates.
		if (o instanceof IListMoveImplInternal)
		{
			return this.internal.equals(((IListMoveImplInternal)o).internal);
		}
		return false;
	}
	
	@Override
	public int hashCode()
	{
		return this.internal.hashCode();
	}
	
	@Override
	public String toString()
	{
		return this.internal.toString();
	}
}
