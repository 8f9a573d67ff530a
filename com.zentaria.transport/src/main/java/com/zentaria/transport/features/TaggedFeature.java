package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;

/**
 * A domain feature that names a kind of domain (for a heat transfer interface, a fluid): its entry
 * in a transport name table gives its name, description and short name, and the interface's
 * equations take the kind into account where the feature is.
 */
public class TaggedFeature extends TransportFeature {

    public TaggedFeature(ApplMode mode, ResourceDataBase res) {
        super(mode, res);
    }
}
