package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A boundary feature of a heat transfer interface that applies to the given kinds of boundaries
 * (exterior boundaries, say). The features that overwrite it on a boundary are those its
 * getOverwrittenBy names.
 */
public class HeatBoundaryFeature extends TransportFeature {

    private final DomainType[] domainTypes;

    public HeatBoundaryFeature(String name, String descr, String shortName, ApplMode mode, DomainType[] domainTypes) {
        super(name, descr, shortName, mode, Type.EXCLUSIVE, BOUNDARIES);
        this.domainTypes = domainTypes;
    }

    /** The tags of the kinds of boundaries the feature applies to. */
    @Override
    public String[] getDomainTypes(int edim, IApplMode applMode) {
        String[] tags = new String[this.domainTypes.length];
        for (int i = 0; i < tags.length; i++)
            tags[i] = this.domainTypes[i].getTag();
        return tags;
    }
}
