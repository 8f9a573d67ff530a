/*
 * Copy, paste and reorder rules for mesh features. The default global size operation never moves,
 * and Copy is always offered. A paste into another mesh feature needs both sequences to share the
 * same geometry and the target operation to allow the pasted operation as a sub-operation. Copy
 * tags are prefixed with the enclosing mesh sequence tag.
 */
package com.zentaria.model.dnd;

import com.zentaria.model.internal.MeshFeature;
import com.zentaria.model.internal.MeshFeatureList;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.util.methods.StringArrayUtil;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;

public class MeshFeatureCopyPasteDnDInfo extends PropFeatureCopyPasteDnDInfo {

    public MeshFeatureCopyPasteDnDInfo(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    public boolean addMoveUpMenuItem(Object object) {
        MeshFeature feature = (MeshFeature) object;

        // The default global mesh operation cannot be moved.
        if (feature.getOperationID().equals("MeshSizeDefault"))
            return false;

        // A mesh feature can be moved up if a feature other than the default global mesh operation precedes it.
        MeshFeatureList list = (MeshFeatureList) feature.getContainer();
        // Any earlier entry that is not the default operation enables Move Up. For example, a
        // feature at index 1 with only the default at index 0 cannot move up.
        if (list != null) {
            int index = list.index(feature.tag());
            for (int i = 0; i < index; ++i) {
                if (!list.getFeatures().get(i).getValue().getOperationID().equals("MeshSizeDefault"))
                    return true;
            }
            return false;
        }
        return false;
    }

    public boolean addMoveDownMenuItem(Object object) {
        MeshFeature feature = (MeshFeature) object;

        // The default global mesh operation cannot be moved.
        if (feature.getOperationID().equals("MeshSizeDefault"))
            return false;

        // Other mesh features can be moved down if they are not last in the list.
        MeshFeatureList list = (MeshFeatureList) feature.getContainer();
        if (list != null) {
            // For example, index 2 of 3 entries gives 2 < 2, which is false, so the last feature
            // cannot move down.
            return list.index(feature.tag()) < list.size() - 1;
        }
        return false;
    }

    @Override
    public boolean addCopyMenuItem(Object object) {
        return true;
    }

    @Override
    public boolean canPaste(Object object, ModelEntity entity) {
        if (object instanceof MeshFeature && entity instanceof MeshFeature) {
            Object geomSrc = ((MeshFeature) object).getSequence().getGeom();
            Object geomTrg = ((MeshFeature) entity).getSequence().getGeom();
            // Geometries are compared by identity, so features whose sequences use different
            // geometries never paste into each other.
            if (geomSrc == geomTrg) {
                if (StringArrayUtil.contains(((MeshFeature) object).getOperation().getAllowedSubOperations(), ((MeshFeature) entity).getOperationID()))
                    return true;
            }
        }
        return false;
    }

    @Override
    public String getCopyTag(ModelEntity entity) {
        String tag = super.getCopyTag(entity);
        EObject mesh = entity.eContainer();
        // Walks up the containers to the nearest MeshSequence. For example, sequence "mesh1" and
        // tag "size2" give "mesh1/size2". If there is no sequence, the tag is unchanged.
        while (mesh != null && !(mesh instanceof MeshSequence))
            mesh = mesh.eContainer();

        if (mesh != null) {
            String className = ((MeshSequence) mesh).tag() + "/" + tag;
            tag = className;
        }
        return tag;
    }

    @Override
    public ModelEntityList<?> getListToPasteTo(Object object, ModelEntity entity) {
        return (ModelEntityList<?>) ((MeshFeature) object).feature();
    }
}
