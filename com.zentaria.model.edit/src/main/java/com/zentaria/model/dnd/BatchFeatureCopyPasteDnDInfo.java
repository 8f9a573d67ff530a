/*
 * Batch features keep the inherited property-feature rules, except that Duplicate is never
 * offered.
 */
package com.zentaria.model.dnd;

import org.eclipse.emf.common.notify.AdapterFactory;

public class BatchFeatureCopyPasteDnDInfo extends PropFeatureCopyPasteDnDInfo {

    public BatchFeatureCopyPasteDnDInfo(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    @Override
    public boolean addDuplicateMenuItem(Object object) {
        return false;
    }
}
