package com.zentaria.model.dnd;

import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsFeatureList;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.util.EMap;

/**
 * This class hosts functionality for drag & drop operations on physics features.  
 *
 */
public class PhysicsFeatureCopyPasteDnDInfo extends PhysicsCopyPasteDnDInfo {
    public PhysicsFeatureCopyPasteDnDInfo(AdapterFactory factory) {
        super(factory);
    }

    /**
     * Both the feature and its predecessor must be movable, so a fixed feature above blocks moving
     * up.
     */
    @Override
    public boolean addMoveUpMenuItem(Object node) {
        PhysicsFeature feat = (PhysicsFeature) node;
        
        // The feature itself and the feature above it must be movable
        if (!feat.getApplfeature().isMovable(feat)) {
            return false;
        }
        
        PhysicsFeatureList list = (PhysicsFeatureList) feat.getContainer();
        int index = list.index(feat.tag());
        EMap<String, PhysicsFeature> featArray = list.getFeatures();
        // An index of 0 fails here first, so get(index-1) is never called with -1.
        if (index > 0 && featArray.get(index-1).getValue().getApplfeature().isMovable(featArray.get(index-1).getValue())) {
            return true;
        } else {
           return false;
        }
    }

    @Override
    public boolean addMoveDownMenuItem(Object node) {
        PhysicsFeature feat = (PhysicsFeature) node;
        if (!feat.getApplfeature().isMovable(feat)) {
            return false;
        }
     
        PhysicsFeatureList list = (PhysicsFeatureList) feat.getContainer();
        int index = list.index(feat.tag());
        int lastIndex = list.size() -1;
        // Moving down only needs a following feature; that feature's movability is not checked,
        // unlike moving up.
        if (index < lastIndex) {
           return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean addDuplicateMenuItem(Object node) {
        PhysicsFeature feat = (PhysicsFeature) node;
        IApplFeature applFeature = feat.getApplfeature();
        // Singletons and features that disallow duplicates are excluded from both Duplicate and
        // Copy.
        if (!applFeature.isSingletonFeature() && applFeature.allowDuplicate(feat)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean addCopyMenuItem(Object node) {
        PhysicsFeature feat = (PhysicsFeature) node;
        IApplFeature applFeature = feat.getApplfeature();
        if (!applFeature.isSingletonFeature() && applFeature.allowDuplicate(feat)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks the pasted feature against the parent feature, its application mode
     * and its entity dimension.
     * 
     * {@inheritDoc}
     */
    @Override
    protected boolean canPastePhysics(Object listEntity, ModelEntity pasteListTarget) {
        // The parent feature supplies container, application mode and entity dimension, and so
        // acts as the space dimension for the check.
        PhysicsFeature feat1 = (PhysicsFeature) listEntity;
        PhysicsFeature feat2 = (PhysicsFeature) pasteListTarget;
        return isCompatibleFeature(feat1.getApplfeature(), feat1.getApplmode().getApp(), feat1.getEdim(), 
                feat2, feat2.selection().getGeomSequence());
    }

    /**
     * The target list is the feature list of the parent feature.
     *
     * @see com.zentaria.model.dnd.CopyPasteDragAndDropInfo#getListToPasteTo(java.lang.Object, com.zentaria.model.internal.ModelEntity)
     */
    @Override
    public ModelEntityList<?> getListToPasteTo(Object listEntity, ModelEntity pasteListTarget) {
        return (ModelEntityList<?>) ((PhysicsFeature) listEntity).feature();
    }
    
    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getCopyTag(ModelEntity entity) {
        // Each level crosses a FeatureList, so two container steps reach the parent; the loop
        // ends at the first ancestor that is not a PhysicsFeature, for example "phys1/feat1/sub1".
        String tag = entity.tag();
        
        // Just walk our way up to the physics node as prefix
        // for subfeatures
        ModelEntity parent = entity;
        while (parent instanceof PhysicsFeature) {
            // Move via the FeatureList to the parent
            parent = (ModelEntity) parent.getContainer().getContainer();
            tag = new StringBuilder().append(parent.tag()).append("/").append(tag).toString();
        }

        return tag;
    }
}
