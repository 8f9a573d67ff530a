/*
 * Exposes a db MeshExport as the public MeshExport and forwards only the deprecated STL format
 * getter and setter; everything else comes from the superclass.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.MeshExport;

public class MeshExportImplInternal extends PropFeatureImplInternal implements MeshExport {
	private com.zentaria.model.dbimodel.MeshExport internal;
	protected MeshExportImplInternal(com.zentaria.model.dbimodel.MeshExport internal) {
		super(internal);
		this.internal = internal;
	}

	@Deprecated
	public String getSTLFormat() {
		return this.internal.getSTLFormat();
	}

	@Deprecated
	public void setSTLFormat(String value) {
		this.internal.setSTLFormat(value);
	}

}
