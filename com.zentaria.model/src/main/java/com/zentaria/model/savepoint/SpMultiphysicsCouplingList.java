/*
 * Writes a list of coupling snapshots as "couplingphysics" elements and reads them back in two
 * passes. The first pass creates each entity from its attributes; the second finds it by "tag" to
 * apply its extra data. The list keeps no variable data of its own and hands out the model's
 * physics data.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.savepoint.interfaces.IMultiphysicsCoupling;
import com.zentaria.model.savepoint.interfaces.IPhysicsList;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.AttributeMap;

public class SpMultiphysicsCouplingList extends SpModelEntityList<IMultiphysicsCoupling> implements IPhysicsList<IMultiphysicsCoupling>
{
    @Override
    public void toXML(CsXMLWriter writer, SavePointSaveCache cache)
    {
        // Only active couplings are written, so inactive ones are absent after a reload.
        for (IMultiphysicsCoupling child : this)
            if (child.isActive())
                ((SpMultiphysicsCoupling)child).toXML(writer, cache);
    }

    @Override
    protected void readXML(AttributeMap attrs)
    {
        for (AttributeMap child : attrs.getChildren("couplingphysics"))
            spCreate(new SpMultiphysicsCoupling(child));
    }

    @Override
    protected void readXMLExtra(AttributeMap child)
    {
        for (AttributeMap subchild : child.getChildren("couplingphysics"))
            ((SpMultiphysicsCoupling)spGet(subchild.getAttribute("tag"))).readXMLExtra(subchild);
    }

    @Override
    public IVariableData getVarData()
    {
        // This relies on the owning model's physics list having its variable data set or resolved.
        return getModel().physics().getVarData();
    }
}
