/*
 * Switches the feature's constactive setting on when the changed property holds at least one row,
 * and off when its matrix is empty.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SideEffectHandler;

/**
 * Update the "constactive" property depending on whether the changed
 * property holds any rows.
 */
public class ConstActiveUpdater implements SideEffectHandler {
    private PropFeature feature;
    
    public ConstActiveUpdater(PropFeature feat) {
        this.feature = feat;
    }
    
    @Override
    public void activate(Property prop) {
        // Only the number of rows matters; their contents are not inspected.
        if (prop.getStringMatrix().length > 0) {
            feature.set("constactive", "on");
        } else {
            feature.set("constactive", "off");
        }
    }

}
