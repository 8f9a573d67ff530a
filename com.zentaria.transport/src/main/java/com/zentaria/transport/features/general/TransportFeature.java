package com.zentaria.transport.features.general;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.ContinuityFeature;

/**
 * The general feature of a transport of any interface's fields that the structural interfaces
 * offer beside their own: the continuity of the fields across a pair of boundaries.
 */
public class TransportFeature extends ContinuityFeature {

    public TransportFeature(ApplMode mode) {
        super(mode);
    }
}
