package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.solid.util.SolidDB;

import java.util.ArrayList;
import java.util.List;

/**
 * The prescribed displacement and rotation on the points of a beam: a structural feature on
 * points whose prescribed quantities a subclass gives (createQuantities), and the providers of
 * its parameters' properties it adds (addPropertyProviders).
 */
public abstract class DisplacementFeatureBase extends SmePrescribedFeature {

    protected DisplacementFeatureBase(ApplMode mode) {
        this(SolidDB.Res.PRESCRIBED_DISPLACEMENT, mode);
    }

    protected DisplacementFeatureBase(ResourceDataBase name, ApplMode mode) {
        super(name, 0, mode);
    }

    /** Adds the providers of the parameters' properties: the base has none. */
    protected void addPropertyProviders(List<ResourceRegistrar> providers) {
    }

    @Override
    protected ResourceRegistrar[] getRegistrars() {
        List<ResourceRegistrar> providers = new ArrayList<ResourceRegistrar>();
        addPropertyProviders(providers);
        return providers.toArray(new ResourceRegistrar[0]);
    }
}
