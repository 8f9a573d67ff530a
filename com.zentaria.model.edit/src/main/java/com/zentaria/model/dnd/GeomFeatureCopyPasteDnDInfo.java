/*
 * Geometry features keep the property-feature rules but never show Duplicate.
 */
package com.zentaria.model.dnd;

import org.eclipse.emf.common.notify.AdapterFactory;

public class GeomFeatureCopyPasteDnDInfo extends PropFeatureCopyPasteDnDInfo {
    public GeomFeatureCopyPasteDnDInfo(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    @Override
    public boolean addDuplicateMenuItem(Object object) {
        return false;
    }
}
