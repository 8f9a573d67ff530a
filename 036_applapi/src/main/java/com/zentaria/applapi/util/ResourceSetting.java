package com.zentaria.applapi.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.model.applapi.ResourceDataBase;

/**
 * A setting of a feature given by a resource of a name table (model inputs, discretization, a
 * material property group, ...): the section of the resource in the feature's settings.
 */
public class ResourceSetting implements ResourceRegistrar {

    private final ResourceDataBase resource;

    public ResourceSetting(ResourceDataBase resource) {
        this.resource = resource;
    }

    @Override
    public void defineLayout(FeatureSetup setup, ApplMode mode) {
        setup.addSection(this.resource.name(), new String[0]).asGroup();
    }
}
