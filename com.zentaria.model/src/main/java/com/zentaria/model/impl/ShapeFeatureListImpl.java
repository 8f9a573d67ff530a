/*
 * Wraps an internal shape feature list as the public ShapeFeatureList. The only method of its own,
 * create, checks API access and then runs the internal create in a privileged action. It wraps the
 * new feature through ExternalUtil.returnObject, and the rest of the list behaviour comes from
 * PropFeatureListImpl.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ShapeFeature;
import com.zentaria.model.ShapeFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ShapeFeatureListImpl extends PropFeatureListImpl<ShapeFeature, com.zentaria.model.dbimodel.ShapeFeature>
	implements ShapeFeatureList
{
	/**
	 * Kept with its ShapeFeatureList type for create; the superclass holds the same object.
	 */
	private com.zentaria.model.dbimodel.ShapeFeatureList internal;

	protected ShapeFeatureListImpl(com.zentaria.model.dbimodel.ShapeFeatureList internal)
	{
		super(internal);
		this.internal = internal;
	}

	@Override
	public ShapeFeature create(final String feature, final String type)
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<ShapeFeature>()
		{
			public ShapeFeature execute()
			{
				// The new feature is always wrapped and cast to ShapeFeature, without an identity
				// test.
				return (ShapeFeature) ExternalUtil.returnObject(internal.create(feature, type), false);
			}

			@Override
			public ShapeFeature run()
			{
				return execute();
			}
        });
	}
}
