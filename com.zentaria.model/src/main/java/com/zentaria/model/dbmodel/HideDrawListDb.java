/*
 * Keeps a list of hide-draw entities as child nodes and forwards creation, copying, duplication
 * and reset to the method object that resolveMethod supplies. Public create and move run inside a
 * history log. Entities made through create get their initialized event after the method object
 * builds them, and internalAdd initializes each entity right after insertion.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.HideDraw;
import com.zentaria.model.dbimodel.HideDrawList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.method.HideDrawListMethod;
import com.zentaria.model.selections.ISelectionFilter;

public class HideDrawListDb extends ModelEntityListDb<HideDraw> implements HideDrawList<HideDraw>
{
    protected HideDrawListDb(Node node)
    {
        super(node);
    }

    @Override
    public HideDrawListMethod<HideDraw> method()
    {
        return (HideDrawListMethod) resolveMethod();
    }

    @Override
    public ISelectionFilter getSelectionFilter(AbstractSelection output)
    {
        return this.method().getSelectionFilter();
    }

    @Override
    public HideDraw create(String operation)
    {
        try (ModelDbUtil.MethodHandle bh = ModelDbUtil.beginHistoryLog(this, operation))
        {
            // The history entry records the operation and completes with the created entity.
            return bh.completeLog(this.createDraw(operation));
        }
    }

    private HideDraw createDraw(String operation)
    {
        // The method object builds the entity, and the initialized event is sent only afterwards.
        HideDraw d = this.method().create(operation);
        d.getNode().sendInitializedEvent();
        return d;
    }

    @Override
    public HideDraw createInstance(String name)
    {
        // Only builds the entity from a new node of kind HideDraw; no initialize call or
        // initialized event happens here.
        return (HideDraw) node.createNode(name, "HideDraw").getObjectEntity();
    }
    
    public void internalAdd(int index, HideDraw entity)
    {
        // Insertion comes first, so the entity is already in the list when initialize runs.
        super.internalAdd(index, entity);
        entity.initialize();
    }

    @Override
    public void createReset(HideDrawList list, boolean includeAuto)
    {
        this.method().createReset(list, includeAuto);
    }

    protected HideDraw copyDraw(String copyTag, String copyOperation)
    {
        return this.method().copy(copyTag, copyOperation);
    }

    protected HideDraw duplicateDraw(String duplicateTag, String newTag)
    {
        return this.method().duplicate(duplicateTag, newTag);
    }

    @Override
    public void move(String tag, int pos)
    {
        try (ModelDbUtil.MethodHandle bh = ModelDbUtil.beginHistoryLog(this, tag, pos))
        {
            // Only the list node is reordered here; the method object is not called.
            this.moveTo(tag, pos, "hide_objects");
            bh.completeLog();
        }
    }

    @Override
    protected String docMarkerText()
    {
        return "HideDrawList";
    }

    @Override
    protected ModelEntity doDuplicate(String duplicateTag, String newTag)
    {
        // The duplicate and copy hooks of the base list both delegate to the method object through
        // duplicateDraw and copyDraw.
        return this.duplicateDraw(duplicateTag, newTag);
    }


    @Override
    protected ModelEntity doCopy2(String copyTag, String newTag)
    {
        return this.copyDraw(copyTag, newTag);
    }
}
