package com.zentaria.model.implinternal;

import com.zentaria.model.IPlotAndImageExport;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.util.ExternalUtil;

/**
 * A standalone wrapper that, like IListMove, delegates equality, hashing and string form to the
 * wrapped object.
 */
public class IPlotAndImageExportImplInternal implements
		IPlotAndImageExport
{
	private com.zentaria.model.dbimodel.IPlotAndImageExport internal;

	protected IPlotAndImageExportImplInternal(
			com.zentaria.model.dbimodel.IPlotAndImageExport impl)
	{
		this.internal = impl;
	}

	public ModelEntityImage image()
	{
		return (ModelEntityImage) ExternalUtil.returnObject(this.internal
				.image(), true);
	}

	@Override
	public boolean equals(Object arg)
	{
		// The check and the cast are both on this class. Two wrappers are equal
		// when their dbimodel objects are equal.
		if (arg instanceof IPlotAndImageExportImplInternal)
		{
			return this.internal
					.equals(((IPlotAndImageExportImplInternal) arg).internal);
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
