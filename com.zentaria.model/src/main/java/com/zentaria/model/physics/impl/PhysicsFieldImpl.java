/*
 * Wraps an internal physics field so that the public PhysicsField API reaches it only after a
 * MODEL_ACCESS check and inside a privileged block. Getters return the internal values directly.
 * Setters return a PhysicsField for chaining: when the internal setter returns the same internal
 * object, this wrapper is returned; otherwise the result goes through ExternalUtil.returnObject.
 * The deprecated fieldname methods follow the same pattern as component but delegate to the
 * internal fieldname calls.
 */
package com.zentaria.model.physics.impl;

import com.zentaria.model.impl.ModelEntityImpl;
import com.zentaria.model.physics.PhysicsField;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class PhysicsFieldImpl extends ModelEntityImpl implements PhysicsField {

	/**
	 * Kept with its concrete field type. Each setter also compares its result against this field
	 * by identity to decide whether to return this wrapper.
	 */
	private com.zentaria.model.dbimodel.physics.PhysicsField internal;

	protected PhysicsFieldImpl(com.zentaria.model.dbimodel.physics.PhysicsField internal) {
		super(internal);
		this.internal = internal;
	}

	public String[] component() {
		// The check runs outside doPrivileged, so it sees the caller's own context rather than the
		// privileges raised below it.
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		// The typed PrivilegedAction<String[]> needs no cast, and this method returns the array
		// from the internal field without making a copy.
		return AccessController.doPrivileged(new PrivilegedAction<String[]>() {

			public String[] action() {
				return PhysicsFieldImpl.this.internal.component();
			}

			public String[] run() {
				return this.action();
			}
		});
	}

	public PhysicsField component(final String[] components) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return (PhysicsField) AccessController.doPrivileged(new PrivilegedAction() {

			public PhysicsField action() {
				com.zentaria.model.dbimodel.physics.PhysicsField physicsfield = PhysicsFieldImpl.this.internal.component(components);
				// When the internal setter returns itself, for example in
				// field.component(a).component(b), the chain stays on this instance instead of
				// going through ExternalUtil for the result.
				if (physicsfield == internal)
					return PhysicsFieldImpl.this;
				else
					return (PhysicsField) ExternalUtil.returnObject(physicsfield, false);
			}

			public Object run() {
				return this.action();
			}
		});
	}

	/**
	 * Sets one component by position. No bounds check is done here; index and name are passed
	 * unchanged to the internal field.
	 */
	public PhysicsField component(final int index, final String name) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return (PhysicsField) AccessController.doPrivileged(new PrivilegedAction() {

			public PhysicsField action() {
				com.zentaria.model.dbimodel.physics.PhysicsField physicsfield = PhysicsFieldImpl.this.internal.component(index, name);
				if (physicsfield == internal)
					return PhysicsFieldImpl.this;
				else
					return (PhysicsField) ExternalUtil.returnObject(physicsfield, false);
			}

			public Object run() {
				return this.action();
			}
		});
	}

	public String field() {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		// The action is raw, so the Object from run is cast to String at the call.
		return (String) AccessController.doPrivileged(new PrivilegedAction() {

			public String action() {
				return PhysicsFieldImpl.this.internal.field();
			}

			public Object run() {
				return this.action();
			}
		});
	}

	public PhysicsField field(final String name) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return (PhysicsField) AccessController.doPrivileged(new PrivilegedAction() {

			public PhysicsField action() {
				// Uses the same identity rule as component(String[]): an internal setter that
				// returns itself yields this wrapper.
				com.zentaria.model.dbimodel.physics.PhysicsField physicsfield = PhysicsFieldImpl.this.internal.field(name);
				if (physicsfield == internal)
					return PhysicsFieldImpl.this;
				else
					return (PhysicsField) ExternalUtil.returnObject(physicsfield, false);
			}

			public Object run() {
				return this.action();
			}
		});
	}

	@Deprecated
	public String[] fieldname() {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String[]>() {

			public String[] action() {
				return PhysicsFieldImpl.this.internal.fieldname();
			}

			public String[] run() {
				return this.action();
			}
		});
	}

	/**
	 * Deprecated counterpart of component(String[]); it delegates to the internal fieldname and
	 * picks the returned wrapper the same way.
	 */
	@Deprecated
	public PhysicsField fieldname(final String[] names) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return (PhysicsField) AccessController.doPrivileged(new PrivilegedAction() {

			public PhysicsField action() {
				com.zentaria.model.dbimodel.physics.PhysicsField physicsfield = PhysicsFieldImpl.this.internal.fieldname(names);
				if (physicsfield == internal)
					return PhysicsFieldImpl.this;
				else
					return (PhysicsField) ExternalUtil.returnObject(physicsfield, false);
			}

			public Object run() {
				return this.action();
			}
		});
	}

	/**
	 * Deprecated counterpart of component(int, String), with the same identity check on the
	 * internal result.
	 */
	@Deprecated
	public PhysicsField fieldname(final int index, final String name) {
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return (PhysicsField) AccessController.doPrivileged(new PrivilegedAction() {

			public PhysicsField action() {
				com.zentaria.model.dbimodel.physics.PhysicsField physicsfield = PhysicsFieldImpl.this.internal.fieldname(index, name);
				if (physicsfield == internal)
					return PhysicsFieldImpl.this;
				else
					return (PhysicsField) ExternalUtil.returnObject(physicsfield, false);
			}

			public Object run() {
				return this.action();
			}
		});
	}
}
