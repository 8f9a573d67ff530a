package com.zentaria.model.dnd;

import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IFeatureContainer;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.util.methods.ArrayUtil;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Copy, paste and drop rules for physics features placed under a Physics node.
 */
public class PhysicsCopyPasteDnDInfo extends CopyPasteDragAndDropInfo {
    public PhysicsCopyPasteDnDInfo(AdapterFactory factory) {
        super(factory);
    }

    /** 
     * {@inheritDoc}
     * 
     * <p>Only physics features can be pasted; the compatibility check is
     * done by {@link #canPastePhysics(Object, ModelEntity)}.
     */
    @Override
    public boolean canPaste(Object listEntity, ModelEntity pasteListTarget) {
        if (!(pasteListTarget instanceof PhysicsFeature)) {
            return false;
        }
        
        return canPastePhysics(listEntity, pasteListTarget);
    }
    
    /**
     * {@inheritDoc}
     * 
     * <p>Requires the common drop checks to pass and the dragged feature to be movable.
     */
    @Override
    public boolean canDropAndMove(Object obj, ModelEntity node, Object target) {
        // The drop checks run first, so the cast is only reached for a PhysicsFeature.
        return (canDropOntoTarget(obj, node, target)) && ((PhysicsFeature) node).getApplfeature().isMovable((PhysicsFeature) node);
    }
    
    /**
     * {@inheritDoc}
     * 
     * <p>Requires the common drop checks to pass and the dragged feature to allow duplicates.
     */
    @Override
    public boolean canDropAndCopy(Object obj, ModelEntity node, Object target) {
        if (canDropOntoTarget(obj, node, target)) {
            PhysicsFeature feat = (PhysicsFeature) node;
            return feat.getApplfeature().allowDuplicate(feat);
        }
        
        return false;
    }
    
    /*
     * Common code for the canDropAndMove and canDropAndCopy methods.
     */
    private boolean canDropOntoTarget(Object obj, ModelEntity node, Object target) {
        // Only physics features can be dropped
        if (!(node instanceof PhysicsFeature)) {
            return false;
        }
        
        // Dropping outside the own parent requires a compatible feature
        if (obj != getTreeParent(node) && !canPastePhysics(obj, node)) {
            return false;
        }
        
        // The neighbouring feature at the drop position must be movable
        Object targetParentList = getTreeSibling(obj, target);
        if (targetParentList != null 
                && !((PhysicsFeature) targetParentList).getApplfeature().isMovable((PhysicsFeature) targetParentList)) {
            return false;
        }
        
        return true;
    }

    /**
     * Can paste a PhysicsFeature into a Physics.
     *
     * @param listEntity
     * @param pasteListTarget
     * @return a boolean 
     */
    protected boolean canPastePhysics(Object listEntity, ModelEntity pasteListTarget) {
        // Both casts fail with ClassCastException if callers pass other types; the Physics node
        // acts as its own container and application mode.
        Physics physics1 = (Physics) listEntity;
        PhysicsFeature feat2 = (PhysicsFeature) pasteListTarget;
        
        IApplMode applMode1 = physics1.getApp();
        return isCompatibleFeature(applMode1, applMode1, applMode1.getSDimMax(), feat2, physics1.getGeom());
    }

    /**
     * Determines if the given feature can be added to this feature container.
     *
     * @param featureContainer interface that tells which feature types can be added
     * @param applFeatureSet the application mode used for the allowed dimensions
     * @param sdim the space dimension
     * @param feat the feature to add
     * @param physicsSet the geometry of the target
     * @return true if the feature is compatible
     */
    protected boolean isCompatibleFeature(IFeatureContainer featureContainer, IApplMode applFeatureSet, int sdim, 
                                          PhysicsFeature feat, GeomSequence physicsSet) {
        // A feature that does not allow duplicates is never pasted, even where the container would
        // accept it.
        if (!feat.getApplfeature().allowDuplicate(feat)) {
            return false;
        }
        
        // The container must support the feature type
        if (!ArrayUtil.contains(featureContainer.getFeatureNames(), feat.getApplfeatureID())) {
            return false;
        }

        // The entity dimension of the feature must be allowed in the container
        int edim = feat.getEdim();
        // The allowed entity dimensions depend on both the application mode and the space
        // dimension.
        int[] edims = featureContainer.getFeature(feat.getApplfeatureID()).getAllowedEDims(applFeatureSet, sdim);
        if (!ArrayUtil.containsInt(edims, edim)) {
            return false;
        }
        
        // No geometry check for global features
        if (edim < 0) {
            return true;
        }
        
        // The geometries must have the same dimension and axisymmetry
        GeomSequence currentGeom = feat.selection().getGeomSequence();
        // Only both geometries null counts as a match; just one null is a mismatch.
        if (physicsSet == null || currentGeom == null) {
            return physicsSet == currentGeom;
        }
        // For example, a 2D axisymmetric feature is rejected by a 2D planar or a 3D target.
        if (physicsSet.getSDim() != currentGeom.getSDim() 
            || physicsSet.isAxisymmetric() != currentGeom.isAxisymmetric()) {
            return false;
        }
        
        // All checks passed
        return true;
    }
    
    /**
     * {@inheritDoc}
     *
     * For <tt>PhysicsFeature</tt> the target list is the FeatureList of the
     * <tt>Physics</tt> parameter.
     *
     * @see com.zentaria.model.dnd.CopyPasteDragAndDropInfo#getListToPasteTo(java.lang.Object, com.zentaria.model.internal.ModelEntity)
     */
    @Override
    public ModelEntityList<?> getListToPasteTo(Object listEntity, ModelEntity pasteListTarget) {
        // The paste target list is always taken from the Physics node, whatever the pasted entity.
        return (ModelEntityList<?>) ((Physics) listEntity).feature();
    }
}
