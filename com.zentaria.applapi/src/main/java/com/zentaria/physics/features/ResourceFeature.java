package com.zentaria.physics.features;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;

/**
 * A feature named, described and tagged by a resource of a name table, on the interface's
 * domains, that takes no parameters of its own.
 */
public class ResourceFeature extends ApplFeature {

    public ResourceFeature(ResourceDataBase res, ApplMode mode) {
        super(res.name(), res.descr(), res.shortName(), mode);
    }
}
