/*
 * Extends the HideGeom wrapper with a mesh tag getter and a fluent setter that returns this
 * wrapper when the dbimodel call returns its receiver.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.HideMesh;
import com.zentaria.model.util.ExternalUtil;

public class HideMeshImplInternal extends HideGeomImplInternal implements HideMesh
{
	private com.zentaria.model.dbimodel.HideMesh internal;
	
	protected HideMeshImplInternal(com.zentaria.model.dbimodel.HideMesh impl)
	{
		super(impl);
		this.internal=impl;
	}
	
	public String mesh()
	{
		return this.internal.mesh();
	}
	
	public HideMesh mesh(String tag)
	{
		// A result other than the held object is converted through ExternalUtil and cast to
		// HideMesh.
		com.zentaria.model.dbimodel.HideMesh tmpret=this.internal.mesh(tag);
		if (tmpret==this.internal)
		{
			return this;
		}
		return (HideMesh)ExternalUtil.returnObject(tmpret, true);
	}
}
