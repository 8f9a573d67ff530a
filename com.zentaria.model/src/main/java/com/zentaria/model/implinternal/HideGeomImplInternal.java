/*
 * Forwards mesh-control edits and queries for a hide-geometry selection to a dbimodel HideGeom.
 * The add, remove and set calls take varargs and return this wrapper when the dbimodel call
 * returns itself, and otherwise convert the result. The entity queries return int arrays directly.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.HideGeom;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.util.ExternalUtil;

public class HideGeomImplInternal extends LocalSelectionImplInternal implements HideGeom
{
	private com.zentaria.model.dbimodel.HideGeom internal;
	
	protected HideGeomImplInternal(com.zentaria.model.dbimodel.HideGeom impl)
	{
		super(impl);
		this.internal=impl;
	}
	
	public HideGeom addMeshControl(int... i)
	{
		com.zentaria.model.dbimodel.HideGeom tmpret=this.internal.addMeshControl(i);
		if (tmpret==this.internal)
		{
			return this;
		}
		return (HideGeom)ExternalUtil.returnObject(tmpret, true);
	}
	
	public int[] meshControlEntities(int entityDim)
	{
		return this.internal.meshControlEntities(entityDim);
	}
	
	public int[] meshControlEntities(String tag, int entityDim)
	{
		return this.internal.meshControlEntities(tag, entityDim);
	}
	
	public HideGeom removeMeshControl(int... i)
	{
		com.zentaria.model.dbimodel.HideGeom tmpret=this.internal.removeMeshControl(i);
		if (tmpret==this.internal)
		{
			return this;
		}
		return (HideGeom)ExternalUtil.returnObject(tmpret, true);
	}
	
	public HideGeom setMeshControl(int... i)
	{
		com.zentaria.model.dbimodel.HideGeom tmpret=this.internal.setMeshControl(i);
		if (tmpret==this.internal)
		{
			return this;
		}
		return (HideGeom)ExternalUtil.returnObject(tmpret, true);
	}
	
	public ModelEntityImage image() {
		return (ModelEntityImage)ExternalUtil.returnObject(this.internal.image(), true);
	}
}
