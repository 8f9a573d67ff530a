/*
 * Keeps a list of geometry objects under a node. New members are created as "GeomObject" nodes and
 * returned as their GeomObjectDb entities. Adding a member triggers no extra action, and the list
 * contributes nothing when objects are collected for copying.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomObjectList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

import java.util.Collection;

public class GeomObjectListDb
extends GenericModelEntityListDb<GeomObject>
implements GeomObjectList<GeomObject> {
    protected GeomObjectListDb(Node node) {
        super(node);
    }

    @Override
    protected String docMarkerText() {
        return "GeomObjectList";
    }

    @Override
    protected void onEntityAdded(GeomObject geomObject) {
    }

    @Override
    public void collectObjectsToCopy(Collection<PrimitiveModelEntity> collection, CopyPasteInfo copyPasteInfo) {
    }

    @Override
    public GeomObject createListMemberInstance(String name) {
        Node node = this.node.createNode(name, "GeomObject");
        // The cast throws ClassCastException if the created node's entity is not a GeomObjectDb.
        return (GeomObjectDb)node.getObjectEntity();
    }
}
