/*
 * Wraps an internal selection list as the public SelectionList, adding creation and reordering of
 * selection features on top of the inherited list behaviour. Each method checks API access before
 * running the internal call in a privileged action. The created features are always wrapped
 * through ExternalUtil.returnObject, with no identity test, since the list and the feature are
 * different objects.
 */
package com.zentaria.model.impl;

import com.zentaria.model.SelectionFeature;
import com.zentaria.model.SelectionList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class SelectionListImpl extends PropFeatureListImpl<SelectionFeature, com.zentaria.model.dbimodel.SelectionFeature>
	implements SelectionList
{
	/**
	 * Kept with its SelectionList type for create and move; the superclass holds the same object.
	 */
	private com.zentaria.model.dbimodel.SelectionList internal;

	protected SelectionListImpl(com.zentaria.model.dbimodel.SelectionList internal)
	{
		super(internal);
		this.internal = internal;
	}

	public SelectionFeature create(final String feature)
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<SelectionFeature>()
		{
			public SelectionFeature execute()
			{
				// Whatever internal.create returns is wrapped and cast to SelectionFeature.
				return (SelectionFeature) ExternalUtil.returnObject(internal.create(feature), false);
			}

			@Override
			public SelectionFeature run()
			{
				return execute();
			}
        });
	}

	@Override
	public SelectionFeature create(final String feature, final String type)
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<SelectionFeature>()
		{
			public SelectionFeature execute()
			{
				return (SelectionFeature) ExternalUtil.returnObject(internal.create(feature, type), false);
			}

			@Override
			public SelectionFeature run()
			{
				return execute();
			}
        });
	}

	/**
	 * No result is returned, so the action's run returns null directly instead of going through an
	 * execute method. The feature name and step reach internal.move unchanged.
	 */
	public void move(final String feature, final int step)
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		AccessController.doPrivileged(new PrivilegedAction<Object>()
		{
			@Override
			public Object run()
			{
				internal.move(feature, step);
				return null;
			}
        });
	}
}
