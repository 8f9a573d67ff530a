/*
 * Adapts an internal equation-view parent to the public API and gives its feature information
 * either as a whole list or for one feature name. Both lookups check API access for the caller,
 * then fetch inside a privileged block and wrap the result through ExternalUtil. Equality, hashing
 * and string form are all taken from the internal object.
 */
package com.zentaria.model.physics.impl;

import com.zentaria.model.physics.EquationViewParent;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.physics.FeatureInfoList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class EquationViewParentImpl implements EquationViewParent 
{
	protected EquationViewParentImpl(com.zentaria.model.dbimodel.physics.EquationViewParent internal)
	{
		this.internal = internal;
	}
	private com.zentaria.model.dbimodel.physics.EquationViewParent internal = null;


	@Override
	public   FeatureInfoList featureInfo() {
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<FeatureInfoList> () { 
			public FeatureInfoList perform() {
				return (FeatureInfoList) ExternalUtil.returnObject(internal.featureInfo(), false);
			}

			@Override
            public FeatureInfoList run() {
				return perform();
            } 
		});
	}


	@Override
	public   FeatureInfo featureInfo(final String featureName) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalFeatureName = featureName;

		return AccessController.doPrivileged(new PrivilegedAction<FeatureInfo> () { 
			public FeatureInfo perform() {
				return (FeatureInfo) ExternalUtil.returnObject(internal.featureInfo( finalFeatureName), false);
			}

			@Override
            public FeatureInfo run() {
				return perform();
            } 
		});
	}


	@Override
	public boolean equals(Object obj) {
		if( obj instanceof com.zentaria.model.physics.EquationViewParent )
		{
			// Equality is decided by the wrapped internal objects, which matches hashCode below:
			// wrappers around equal internal parents are equal and hash alike.
			return internal.equals( ((EquationViewParentImpl)obj).internal  );
		}
		return false;
	}

	@Override
	public int hashCode() {
		return internal.hashCode();
	}

	@Override
	public String toString() {
		return internal.toString();
	}


}
