package com.zentaria.applapi;

import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.physics.features.FeatureGroup;

/**
 * A feature that stands for another one, under the resource's name (or the other's own when
 * none is given): a feature of one interface offered in another's list.
 */
public class WrappedFeature extends FeatureGroup {

    public WrappedFeature(ApplMode mode, ApplFeature feature, ResourceDataBase res) {
        super(res != null ? res.name() : feature.getName(), res != null ? res.descr() : feature.getDescr(),
                res != null ? res.shortName() : feature.getShortName(), mode, new ApplFeature[] { feature });
    }
}
