/*
 * On a material list, only a Material can be drag-moved, and only when this list is its tree
 * parent. Copy drops stay off, because the inherited canPaste is false.
 */
package com.zentaria.model.dnd;

import com.zentaria.model.internal.Material;
import com.zentaria.model.internal.ModelEntity;

import org.eclipse.emf.common.notify.AdapterFactory;

public class MaterialListCopyPasteDnDInfo extends CopyPasteDragAndDropInfo {

    public MaterialListCopyPasteDnDInfo(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    @Override
    public boolean canDropAndMove(Object object, ModelEntity entity, Object expandedTo) {
        if (!(entity instanceof Material))
            return false;

        if (object == getTreeParent(entity))
            return true;

        return false;
    }
}
