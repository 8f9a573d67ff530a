package com.zentaria.model.dnd;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ProbeFeature;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Probe features may be reordered; copy and paste are limited to sub-features of probe features.
 */
public class ProbeFeatureCopyPasteDnDInfo extends PropFeatureCopyPasteDnDInfo {
    public ProbeFeatureCopyPasteDnDInfo(AdapterFactory factory) {
        super(factory);
    }
    
    @Override
    public boolean addMoveUpMenuItem(Object node) {
        return canMoveUp((ModelEntity) node);
    }
    
    @Override
    public boolean addMoveDownMenuItem(Object node) {
        return canMoveDown((ModelEntity) node);
    }

    /**
     * {@inheritDoc}
     * 
     * Copy is only offered when the grandparent of the node is a ProbeFeature.
     *
     * @see com.zentaria.model.dnd.PropFeatureCopyPasteDnDInfo#addCopyMenuItem(java.lang.Object)
     */
    @Override
    public boolean addCopyMenuItem(Object node) {
        // We use the ProbeFeature class as differentiator here
        return ((ModelEntity) node).eContainer().eContainer() instanceof ProbeFeature;
    }

    /**
     * {@inheritDoc}
     *
     * <p>Only ProbeFeature instances allowed as suboperations can be pasted.
     * 
     * @see com.zentaria.model.dnd.PropFeatureCopyPasteDnDInfo#canPaste(java.lang.Object, com.zentaria.model.internal.ModelEntity)
     */
    @Override
    public boolean canPaste(Object listEntity, ModelEntity pasteListTarget) {
        // The pasted entity must be a ProbeFeature whose operation is an allowed suboperation of
        // the target.
        return canPasteInstance(listEntity, pasteListTarget, ProbeFeature.class);
    }
    
    /** 
     * {@inheritDoc}
     * 
     * For ProbeFeature the target list is the feature list of the ProbeFeature
     * passed in.
     * 
     * @see com.zentaria.model.dnd.CopyPasteDragAndDropInfo#getListToPasteTo(java.lang.Object, com.zentaria.model.internal.ModelEntity)
     */
    @Override
    public ModelEntityList<?> getListToPasteTo(Object listEntity, ModelEntity pasteListTarget) {
        // Pasted features go into the child feature list of the given probe feature.
        return (ModelEntityList<?>) ((ProbeFeature) listEntity).feature();
    }
}
