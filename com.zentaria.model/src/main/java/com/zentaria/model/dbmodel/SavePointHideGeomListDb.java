/*
 * Holds the hide-geometry list of a save-point view: each member is created as a
 * "SavePointHideGeom" node through node.createNode, and list setup for a save point is passed to
 * SavePointHideGeomListMethod.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.HideGeom;
import com.zentaria.model.dbimodel.SavePointHideGeomList;
import com.zentaria.model.method.SavePointHideGeomListMethod;
import com.zentaria.model.method.internal.ISavePointHideGeomListInternal;

public class SavePointHideGeomListDb extends HideGeomListDb implements SavePointHideGeomList<HideGeom>, ISavePointHideGeomListInternal
{
	protected SavePointHideGeomListDb(Node n) {
		super(n);
	}

    @Override
    public SavePointHideGeomListMethod method()
    {
        return (SavePointHideGeomListMethod)resolveMethod();
    }
    
    @Override
    public HideGeom createInstance(String tag) {
        // The node type is fixed, so every member is a SavePointHideGeom entity.
        return (HideGeom)node.createNode(tag, "SavePointHideGeom").getObjectEntity();
    }

    @Override
    public void initializeHideListForSavePoint()
    {
        method().initializeHideListForSavePoint();
    }
}
