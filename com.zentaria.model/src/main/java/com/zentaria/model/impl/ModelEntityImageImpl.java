/*
 * Wraps a dbimodel ModelEntityImage as a public ModelEntityImage, forwarding export and plot to
 * the delegate after a CsPermission.MODEL_ACCESS check. Both are void actions, so their privileged
 * blocks return null only to satisfy PrivilegedAction's return type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ModelEntityImage;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ModelEntityImageImpl extends PropFeatureImpl implements ModelEntityImage {
	private com.zentaria.model.dbimodel.ModelEntityImage internal;

	protected ModelEntityImageImpl(
			com.zentaria.model.dbimodel.ModelEntityImage pmodel) {
		super(pmodel);
		this.internal = pmodel;
	}

	/**
	 * Takes no arguments; the target and the form of the export are decided entirely by the
	 * delegate.
	 */
	public  void export() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.export();
				return null;
			}
			
		});
	}

	public  void plot() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.plot();
				return null;
			}
			
		});
	}
}
