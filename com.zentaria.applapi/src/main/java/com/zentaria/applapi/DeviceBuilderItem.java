package com.zentaria.applapi;

import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * A design's link that creates the devices of a device model, after it is prepared.
 */
public interface DeviceBuilderItem extends LinkedFeatureNode {

    void prepare(Appl2Model model, ApplMode mode, PhysicsFeature feature);

    void createDevices(Appl2Model model, ApplMode mode, PhysicsFeature feature);
}
