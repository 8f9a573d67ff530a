/*
 * Holds a typed list of SavePointGeomDb members. New members are created as "SavePointGeom" child
 * nodes, and each added member gets its selection and view lists right away. Finding the
 * save-point geometry for a given geometry, and the current geometry for a save point, is passed
 * to SavePointGeomListMethod.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.dbimodel.SavePointGeomList;
import com.zentaria.model.method.SavePointGeomListMethod;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;

public class SavePointGeomListDb extends GenericModelEntityListDb<SavePointGeomDb> implements SavePointGeomList<SavePointGeomDb>
{
	protected SavePointGeomListDb(Node n)
	{
		super(n);
	}

	@Override
	public SavePointGeomListMethod<SavePointGeomDb> method() 
	{							
		return (SavePointGeomListMethod<SavePointGeomDb>)resolveMethod();
	}

	@Override
	public SavePointGeom getSavePointGeom(IGeomSequence geom) 
	{
		return method().getSavePointGeom(geom);
	}

	@Override
	public GeomSequence getCurrentGeom(IGeomSequence geom) 
	{
		return method().getCurrentGeom(geom);
	}

    @Override
    public SavePointGeomDb createListMemberInstance(String tag)
    {
        return (SavePointGeomDb)node.createChild(tag, "SavePointGeom").getObjectEntity();
    }

    @Override
    protected void onEntityAdded(SavePointGeomDb entity)
    {
        // Both accessors are called only for their side effect of creating the "selection" and
        // "view" children when the entity is added.
        entity.selection();
        entity.view();
    }

	@Override
    protected String docMarkerText()
	{
		return "SavePointGeomList";
	}
}
