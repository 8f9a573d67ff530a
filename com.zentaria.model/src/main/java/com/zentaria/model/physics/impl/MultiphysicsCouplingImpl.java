/*
 * Presents an internal multiphysics coupling to API callers: its type, a deprecated identifier
 * getter and setter, its feature information and its image. Each forwarding method checks API
 * access for the caller, then calls the internal coupling inside a privileged block and wraps any
 * object result through ExternalUtil. The create and feature methods at the end do not reach the
 * internal coupling and throw FlException on every call.
 */
package com.zentaria.model.physics.impl;

import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.impl.ParameterEntityImpl;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.physics.FeatureInfoList;
import com.zentaria.model.physics.MultiphysicsCoupling;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;
import com.zentaria.model.physics.MultiphysicsCouplingList;
import com.zentaria.util.exceptions.FlException;

public class MultiphysicsCouplingImpl extends ParameterEntityImpl implements MultiphysicsCoupling 
{
	protected MultiphysicsCouplingImpl(com.zentaria.model.dbimodel.physics.MultiphysicsCoupling internal)
	{
		super(internal);
		this.internal = internal;
	}
	/**
	 * Typed to the internal coupling so the forwarding methods reach its calls; it is set once in
	 * the constructor and not reassigned.
	 */
	private com.zentaria.model.dbimodel.physics.MultiphysicsCoupling internal = null;


	@Override
	public   String getType() {
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<String> () { 
			public String perform() {
				return internal.getType();
			}

			@Override
            public String run() {
				return perform();
            } 
		});
	}


	@Deprecated
	@Override
	public String identifier() {
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<String> () { 
			public String perform() {
				return internal.identifier();
			}

			@Override
            public String run() {
				return perform();
            } 
		});
	}


	@Deprecated
	@Override
	public   MultiphysicsCoupling identifier(final String id) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalId = id;

		return AccessController.doPrivileged(new PrivilegedAction<MultiphysicsCoupling> () { 
			public MultiphysicsCoupling perform() {
				// The setter may return the same internal coupling; in that case the caller gets
				// this wrapper back, so a chain of calls goes on with the same public object
				// instead of a fresh wrapper from ExternalUtil.
				com.zentaria.model.dbimodel.physics.MultiphysicsCoupling temp = internal.identifier( finalId);
				if( temp == internal ) {
					return MultiphysicsCouplingImpl.this;
				} else {
					return (MultiphysicsCoupling) ExternalUtil.returnObject(temp, false);
				}
			}

			@Override
            public MultiphysicsCoupling run() {
				return perform();
            } 
		});
	}


	@Override
	public   FeatureInfoList featureInfo() {
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<FeatureInfoList> () { 
			public FeatureInfoList perform() {
				// Each call fetches the list again from the internal coupling and wraps it; this
				// class keeps no copy.
				return (FeatureInfoList) ExternalUtil.returnObject(internal.featureInfo(), false);
			}

			@Override
            public FeatureInfoList run() {
				return perform();
            } 
		});
	}


	@Override
	public   FeatureInfo featureInfo(final String key) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalKey = key;

		return AccessController.doPrivileged(new PrivilegedAction<FeatureInfo> () { 
			public FeatureInfo perform() {
				return (FeatureInfo) ExternalUtil.returnObject(internal.featureInfo( finalKey), false);
			}

			@Override
            public FeatureInfo run() {
				return perform();
            } 
		});
	}


	@Override
	public   ModelEntityImage image() {
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<ModelEntityImage> () { 
			public ModelEntityImage perform() {
				return (ModelEntityImage) ExternalUtil.returnObject(internal.image(), false);
			}

			@Override
            public ModelEntityImage run() {
				return perform();
            } 
		});
	}


	/**
	 * Throws FlException on every call without touching the internal coupling; the message key
	 * carries the method name.
	 */
	public MultiphysicsCoupling create(String tag, String type) {
		throw new FlException("X_is_not_available#MultiphysicsCoupling.create");
	}

	public MultiphysicsCoupling create(String tag, String type, int dim) {
		throw new FlException("X_is_not_available#MultiphysicsCoupling.create");
	}

	/**
	 * Both feature overloads likewise throw FlException on every call.
	 */
	public MultiphysicsCouplingList feature() {
		throw new FlException("X_is_not_available#MultiphysicsCoupling.feature");
	}

	public MultiphysicsCoupling feature(String tag) {
		throw new FlException("X_is_not_available#MultiphysicsCoupling.feature");
	}
}
