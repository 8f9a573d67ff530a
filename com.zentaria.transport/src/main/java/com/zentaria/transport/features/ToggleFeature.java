package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;

/**
 * A boundary feature named by its entry in a transport name table that the interface either offers
 * (enabled) or only knows, for the models that hold it.
 */
public class ToggleFeature extends TransportFeature {

    private final boolean enabled;

    public ToggleFeature(ApplMode mode, ResourceDataBase res, boolean enabled) {
        super(res, mode, Type.EXCLUSIVE, BOUNDARIES);
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }
}
