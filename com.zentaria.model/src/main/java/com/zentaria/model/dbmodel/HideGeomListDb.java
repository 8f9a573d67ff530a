/*
 * Keeps a list of hide-geometry entities as child nodes and forwards creation, copying,
 * duplication, reset, clearing, moving and selection filtering to the method object that
 * resolveMethod supplies. Public create and move run inside a history log. Entities from create
 * get their initialized event after the method object builds them, and internalAdd initializes
 * each entity right after insertion.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.HideGeom;
import com.zentaria.model.dbimodel.HideGeomList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.method.HideGeomListMethod;
import com.zentaria.model.selections.ISelectionFilter;

public class HideGeomListDb extends ModelEntityListDb<HideGeom> implements HideGeomList<HideGeom> {

    protected HideGeomListDb(Node node) {
        super(node);
    }

    @Override
    public HideGeomListMethod method() {
        return (HideGeomListMethod) resolveMethod();
    }

    @Override
    public HideGeom create(String operation) {
        try (ModelDbUtil.MethodHandle bh = ModelDbUtil.beginHistoryLog(this, operation)) {
            return bh.completeLog(this.createGeom(operation));
        }
    }
    
    private HideGeom createGeom(String tag)
    {
        // The method object builds the entity, and the initialized event is sent only afterwards.
        HideGeom geom = this.method().create(tag);
        geom.getNode().sendInitializedEvent();
        return geom;
    }

    @Override
    public HideGeom createInstance(String name)
    {
        // Only builds the entity from a new node of kind HideGeom; no initialize call or
        // initialized event happens here.
        return (HideGeom) node.createNode(name, "HideGeom").getObjectEntity();
    }

    public void internalAdd(int index, HideGeom g)
    {
        // Insertion comes first, so the entity is already in the list when initialize runs.
        super.internalAdd(index, g);
        g.initialize();
    }

    @Override
    protected void doClear()
    {
        // The list is cleared first, then the method object's own state.
        super.doClear();
        this.method().clear();
    }

    @Override
    public ISelectionFilter getSelectionFilter(AbstractSelection output)
    {
        // The output selection is passed through to the method object's filter.
        return this.method().getSelectionFilter(output);
    }

    @Override
    protected String docMarkerText()
    {
        return "HideGeomList";
    }

    @Override
    public void createReset(HideGeomList l, boolean global)
    {
        this.method().createReset(l, global);
    }

    protected HideGeom copyGeom(String copyTag, String copyOperation)
    {
        return this.method().copy(copyTag, copyOperation);
    }

    protected HideGeom duplicateGeom(String duplicateTag, String newTag)
    {
        return this.method().duplicate(duplicateTag, newTag);
    }

    @Override
    public void move(String tag, int pos)
    {
        try (ModelDbUtil.MethodHandle bh = ModelDbUtil.beginHistoryLog(this, tag, pos))
        {
            // The list node is reordered first, then the same tag and position go to the method
            // object, all within one history entry.
            this.moveTo(tag, pos, "hide_entities");
            this.method().move(tag, pos);
            bh.completeLog();
        }
    }

    @Override
    protected ModelEntity doDuplicate(String duplicateTag, String newTag)
    {
        // The duplicate and copy hooks of the base list both delegate to the method object through
        // duplicateGeom and copyGeom.
        return this.duplicateGeom(duplicateTag, newTag);
    }


    @Override
    protected ModelEntity doCopy2(String copyTag, String newTag)
    {
        return this.copyGeom(copyTag, newTag);
    }
}
