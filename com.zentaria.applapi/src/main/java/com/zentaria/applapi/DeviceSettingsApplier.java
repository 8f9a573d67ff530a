package com.zentaria.applapi;

import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * A design's link that applies a device's settings.
 */
public interface DeviceSettingsApplier extends LinkedFeatureNode {

    void applyDeviceSettings(Appl2Model model, ApplMode mode, PhysicsFeature feature);
}
