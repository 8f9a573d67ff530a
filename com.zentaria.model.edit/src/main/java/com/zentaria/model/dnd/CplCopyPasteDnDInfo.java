/*
 * Entries under a Cpl move up and down past neighbours with the same parent. Copy is offered only
 * for entries whose container's container is a Cpl. Pasting is checked against the Cpl class
 * through canPasteInstance, and pasted entities go into the Cpl's feature list.
 */
package com.zentaria.model.dnd;

import com.zentaria.model.internal.Cpl;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;

import org.eclipse.emf.common.notify.AdapterFactory;

public class CplCopyPasteDnDInfo extends PropFeatureCopyPasteDnDInfo {

    public CplCopyPasteDnDInfo(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    public boolean addMoveUpMenuItem(Object object) {
        return canMoveUp((ModelEntity) object);
    }

    public boolean addMoveDownMenuItem(Object object) {
        return canMoveDown((ModelEntity) object);
    }

    @Override
    public boolean addCopyMenuItem(Object object) {
        ModelEntity entity = (ModelEntity) object;
        return entity.eContainer().eContainer() instanceof Cpl;
    }

    @Override
    public boolean canPaste(Object object, ModelEntity entity) {
        return canPasteInstance(object, entity, Cpl.class);
    }

    @Override
    public ModelEntityList<?> getListToPasteTo(Object object, ModelEntity entity) {
        // The target object must be a Cpl, or this cast fails.
        return (ModelEntityList<?>) ((Cpl) object).feature();
    }

    @Override
    public boolean canDropAndMove(Object object, ModelEntity entity, Object expandedTo) {
        if (!(entity instanceof Cpl))
            return false;

        // A Cpl dropped on its own tree parent is accepted without the paste check.
        if (object == getTreeParent(entity))
            return true;

        return canPaste(object, entity);
    }
}
