package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.handler.FeaturePropertyHandler;

/**
 * The handler of a heat transfer check box that switches a part of the interface on (out-of-plane
 * heat transfer, surface-to-surface radiation): while it is checked, the interface offers the
 * features, variables and fields of that part; it acts on the interface itself, not on one feature.
 */
public class ActivationHandler extends FeaturePropertyHandler {

    public ActivationHandler(String propName, ApplMode mode) {
        super(propName, mode);
    }
}
