package com.zentaria.applapi.stdfeatures;

import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * Brings the defaults and valid values of the features of one type up to date when a feature list
 * of the interface changes (their valid values may name the other features).
 */
public class DefaultsAndValidValuesUpdater {

    private final String featureType;

    public DefaultsAndValidValuesUpdater(String featureType) {
        this.featureType = featureType;
    }

    public void update(ModelEntityListEvent event) {
        for (ModelEntity entity : event.getList()) {
            if (entity instanceof PhysicsFeature && this.featureType.equals(((PhysicsFeature)entity).getApplfeatureID())) {
                PhysicsFeature feature = (PhysicsFeature)entity;
                IApplFeature applFeature = feature.getApplfeature();
                applFeature.updateValidValues(feature.getApplmode().getApp(), true);
            }
        }
    }
}
