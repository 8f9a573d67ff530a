/*
 * Writes a list of model node snapshots as consecutive "modelnode" elements and rebuilds it from
 * them in two passes. readXML creates each node, and readXMLExtra then finds each one by its "tag"
 * attribute to apply the second-pass data.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.savepoint.interfaces.IModelEntityList;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.AttributeMap;

public class SpModelNodeList extends SpModelEntityList<IModelNode> implements IModelEntityList<IModelNode>
{
    @Override
    public void toXML(CsXMLWriter writer, SavePointSaveCache cache)
    {
        // Every element must be an SpModelNode for this cast to hold.
        for (IModelNode child : this)
            ((SpModelNode)child).toXML(writer, cache);
    }

    @Override
    protected void readXML(AttributeMap attrs)
    {
        for (AttributeMap child : attrs.getChildren("modelnode"))
            spCreate(new SpModelNode(child));
    }

    @Override
    protected void readXMLExtra(AttributeMap child)
    {
        for (AttributeMap subchild : child.getChildren("modelnode"))
            ((SpModelNode)spGet(subchild.getAttribute("tag"))).readXMLExtra(subchild);
    }
}
