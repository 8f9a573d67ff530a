/*
 * Rules for dropping and pasting mesh features onto a mesh sequence. The feature's sequence must
 * share this sequence's geometry, and its operation must be allowed in this sequence's feature
 * list, which receives the feature. Duplicate is always offered.
 */
package com.zentaria.model.dnd;

import com.zentaria.model.internal.MeshFeature;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.util.methods.StringArrayUtil;

import org.eclipse.emf.common.notify.AdapterFactory;

public class MeshSequenceCopyPasteDnDInfo extends CopyPasteDragAndDropInfo {

    public MeshSequenceCopyPasteDnDInfo(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    @Override
    public boolean addDuplicateMenuItem(Object object) {
        return true;
    }

    @Override
    public boolean canPaste(Object object, ModelEntity entity) {
        if (object instanceof MeshSequence && entity instanceof MeshFeature) {
            Object geomSrc = ((MeshSequence) object).getGeom();
            Object geomTrg = ((MeshFeature) entity).getSequence().getGeom();
            if (geomSrc == geomTrg) {
                if (StringArrayUtil.contains(((MeshSequence) object).feature().getAllowedOperations(), ((MeshFeature) entity).getOperationID()))
                    return true;
            }
        }
        return false;
    }

    @Override
    public ModelEntityList<?> getListToPasteTo(Object object, ModelEntity entity) {
        return (ModelEntityList<?>) ((MeshSequence) object).feature();
    }

    @Override
    public boolean canDropAndMove(Object object, ModelEntity entity, Object expandedTo) {
        // Moving adds one rule to the copy check: the default global size operation stays in
        // place.
        if (!canDropAndCopy(object, entity, expandedTo))
            return false;
        // The cast holds because canPaste has already required a MeshFeature.
        MeshFeature feature = (MeshFeature) entity;
        if (feature.getOperationID().equals("MeshSizeDefault"))
            return false;
        return true;
    }

    @Override
    public boolean canDropAndCopy(Object object, ModelEntity entity, Object expandedTo) {
        // A copy drop needs the paste conditions plus a non-null expandedTo; with null, the drop
        // is refused.
        if (!canPaste(object, entity))
            return false;
        if (expandedTo == null)
            return false;
        return true;
    }
}
