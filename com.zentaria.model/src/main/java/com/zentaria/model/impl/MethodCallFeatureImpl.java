/*
 * Wraps a dbimodel MethodCallFeature for the public API. Each public method checks
 * CsPermission.MODEL_ACCESS first, then forwards to the delegate inside
 * AccessController.doPrivileged. The query methods return the delegate's values directly, while
 * loadFile and run are actions whose privileged blocks return null only because PrivilegedAction
 * requires a value.
 */
package com.zentaria.model.impl;

import com.zentaria.model.MethodCallFeature;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class MethodCallFeatureImpl extends PropFeatureImpl implements MethodCallFeature {
	private com.zentaria.model.dbimodel.MethodCallFeature internal;

	protected MethodCallFeatureImpl(
			com.zentaria.model.dbimodel.MethodCallFeature pmodel) {
		super(pmodel);
		this.internal = pmodel;
	}

	public  String[] inputNames() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<String[]>doPrivileged(new PrivilegedAction<String[]>() {
			public String[] run() {
				return internal.inputNames();
			}
		});
	}

	/**
	 * jarFromPath is forwarded unchanged. Whatever access the delegate performs with it happens
	 * under doPrivileged, with this class's privileges.
	 */
	public  void loadFile(final String jarFromPath) {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.loadFile(jarFromPath);
				return null;
			}
			
		});
	}

	public  String methodName() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<String>doPrivileged(new PrivilegedAction<String>() {
			public String run() {
				return internal.methodName();
			}
		});
	}

	/**
	 * This run() implements the interface. The inner run() belongs to the anonymous
	 * PrivilegedAction and calls the delegate's run, so the two do not recurse.
	 */
	public  void run() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.run();
				return null;
			}
			
		});
	}
}
