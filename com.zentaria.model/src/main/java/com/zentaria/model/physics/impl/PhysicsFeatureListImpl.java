/*
 * Exposes an internal physics feature list through the public PhysicsFeatureList type. Every
 * method first checks MODEL_ACCESS and then runs the internal call inside
 * AccessController.doPrivileged. Each feature the internal list creates is passed through
 * ExternalUtil.returnObject and cast to the public PhysicsFeature.
 */
package com.zentaria.model.physics.impl;

import com.zentaria.model.impl.ModelEntityListImpl;
import com.zentaria.model.physics.PhysicsFeature;
import com.zentaria.model.physics.PhysicsFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class PhysicsFeatureListImpl extends ModelEntityListImpl<PhysicsFeature, com.zentaria.model.dbimodel.physics.PhysicsFeature> implements PhysicsFeatureList {

	/**
	 * The same object that is handed to the superclass, kept here with its concrete list type so
	 * that create and move can be called on it.
	 */
	private com.zentaria.model.dbimodel.physics.PhysicsFeatureList internal;

	protected PhysicsFeatureListImpl(com.zentaria.model.dbimodel.physics.PhysicsFeatureList internal) {
		super(internal);
		this.internal = internal;
	}

	public PhysicsFeature create(final String tag, final String type) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		// Because this PrivilegedAction is raw, run returns Object and the result is cast back at
		// the call; action only gives the body a typed return.
		return (PhysicsFeature) AccessController.doPrivileged(new PrivilegedAction() {

			public PhysicsFeature action() {
				return (PhysicsFeature) ExternalUtil.returnObject(internal.create(tag, type), false);
			}

			public Object run() {
				return this.action();
			}
		});
	}

	/**
	 * Same as create(tag, type), with dim also forwarded; no range check on dim is done here.
	 */
	public PhysicsFeature create(final String tag, final String type, final int dim) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return (PhysicsFeature) AccessController.doPrivileged(new PrivilegedAction() {

			public PhysicsFeature action() {
				return (PhysicsFeature) ExternalUtil.returnObject(internal.create(tag, type, dim), false);
			}

			public Object run() {
				return this.action();
			}
		});
	}

	public void move(final String tag, final int index) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		// The call needs no result, so run returns null only because PrivilegedAction requires a
		// value.
		AccessController.doPrivileged(new PrivilegedAction() {

			public Object run() {
				internal.move(tag, index);
				return null;
			}
		});
	}
}
