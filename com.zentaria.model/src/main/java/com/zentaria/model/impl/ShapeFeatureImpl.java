/*
 * Wraps an internal shape feature as the public ShapeFeature. Every method checks API access and
 * then calls the internal feature inside a privileged action. Results are wrapped through
 * ExternalUtil.returnObject; only feature(String) first checks whether the internal call returned
 * the same object, in which case it returns this wrapper. The set overloads always wrap their
 * result, whatever object the internal set returned. shape returns the internal string as it is.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ShapeFeature;
import com.zentaria.model.ShapeFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ShapeFeatureImpl extends PropFeatureImpl implements ShapeFeature
{
	/**
	 * Same object given to the superclass constructor, typed as a shape feature for the calls made
	 * here.
	 */
	private com.zentaria.model.dbimodel.ShapeFeature internal;

	protected ShapeFeatureImpl(com.zentaria.model.dbimodel.ShapeFeature internal)
	{
		super(internal);
		this.internal = internal;
	}

	/**
	 * The no-argument form returns the child list, wrapped and cast to ShapeFeatureList.
	 */
	public ShapeFeatureList feature()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<ShapeFeatureList>()
		{
			public ShapeFeatureList execute()
			{
				return (ShapeFeatureList) ExternalUtil.returnObject(internal.feature(), false);
			}

			@Override
			public ShapeFeatureList run()
			{
				return execute();
			}
        });
	}

	public ShapeFeature feature(final String feature)
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<ShapeFeature>()
		{
			public ShapeFeature execute()
			{
                // If the internal lookup gives back the same feature, this wrapper is returned; a
                // different child feature gets its own wrapper from ExternalUtil.
                com.zentaria.model.dbimodel.ShapeFeature result = internal.feature(feature);
                
                return result == internal ? ShapeFeatureImpl.this :
                    (ShapeFeature) ExternalUtil.returnObject(result, false);
			}

			@Override
			public ShapeFeature run()
			{
				return execute();
			}
        });
	}

	@Override
	public ShapeFeature set(final String feature, final String value)
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<ShapeFeature>()
		{
			public ShapeFeature execute()
			{
                // No identity test here, so the returned object is whatever
                // ExternalUtil.returnObject makes of the internal result, not necessarily this.
                return (ShapeFeature) ExternalUtil.returnObject(internal.set(feature, value), false);
			}

			@Override
			public ShapeFeature run()
			{
				return execute();
			}
        });
	}

	@Override
	public ShapeFeature set(final String feature, final String[] value)
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<ShapeFeature>()
		{
			public ShapeFeature execute()
			{
                // The String array is handed to the internal set by reference.
                return (ShapeFeature) ExternalUtil.returnObject(internal.set(feature, value), false);
			}

			@Override
			public ShapeFeature run()
			{
				return execute();
			}
        });
	}

	@Override
	public ShapeFeature set(final String feature, final int value)
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<ShapeFeature>()
		{
			public ShapeFeature execute()
			{
				// Same path as the other set overloads; only the int value type differs.
				return (ShapeFeature) ExternalUtil.returnObject(internal.set(feature, value), false);
			}

			@Override
			public ShapeFeature run()
			{
				return execute();
			}
        });
	}

	public String shape()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<String>()
		{
			public String execute()
			{
				// The string is returned as it is, with no wrapping.
				return internal.shape();
			}

			@Override
			public String run()
			{
				return execute();
			}
        });
	}
}
