/*
 * Hides geometry in a save-point view: it behaves like HideGeomDb but ignores setStoredParent and
 * builds a SavePointHideGeomSynchMethod as its synchronization method.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.SavePointHideGeom;
import com.zentaria.model.method.HideGeomSynchMethod;
import com.zentaria.model.method.SavePointHideGeomSynchMethod;

public class SavePointHideGeomDb extends HideGeomDb implements SavePointHideGeom
{
	protected SavePointHideGeomDb(Node n)
	{
		super(n);
	}

	@Override
	public void setStoredParent(ModelNode newParent)
	{
		// Intentionally empty.
	}
	
	@Override
	protected HideGeomSynchMethod createSynchMethod() 
	{
		return new SavePointHideGeomSynchMethod(this);
	}
}
