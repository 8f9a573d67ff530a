package com.zentaria.applapi.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.model.applapi.ResourceDataBase;

/**
 * A setting of a feature given by a resource of a name table (model inputs, discretization, a
 * material property group, ...): the section of the resource in the feature's settings, in the
 * section of another resource when one is given.
 */
public class ResourceSetting implements ResourceRegistrar {

    private final ResourceDataBase resource;
    private ResourceDataBase parent;

    public ResourceSetting(ResourceDataBase resource) {
        this.resource = resource;
    }

    /** The setting's section placed in the section of the resource of the framework's name table. */
    public ResourceSetting withApiRes(ResourceDataBase parent) {
        this.parent = parent;
        return this;
    }

    @Override
    public void defineLayout(FeatureSetup setup, ApplMode mode) {
        setup.addSection(this.resource.name(), new String[0]).asGroup();
        if (this.parent != null)
            setup.addSection(this.parent.name(), new String[] { this.resource.name() }).asGroup();
    }
}
