package com.zentaria.model.dnd;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ReportFeature;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Report list drop rules, where moves too must match the list's allowed operations.
 */
public class ReportListCopyPasteDnDInfo extends PropFeatureListCopyPasteDnDInfo {
    public ReportListCopyPasteDnDInfo(AdapterFactory factory) {
        super(factory, ReportFeature.class);
    }
    
    /**
     * {@inheritDoc}
     * 
     * <p>For report lists the allowed operations are checked also when moving.
     */
    @Override
    public boolean canDropAndMove(Object parent, ModelEntity node, Object target) {
        // Unlike the base class, which checks only the feature class when moving.
        return isAllowedFeature(parent, node, true);
    }

    /**
     * {@inheritDoc}
     * 
     * <p> Here we require the same validation as for moving.
     *
     */
    @Override
    public boolean canDropAndCopy(Object parent, ModelEntity node, Object target) {
        return isAllowedFeature(parent, node, true);
    }
}
