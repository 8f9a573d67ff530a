package com.zentaria.applapi.util;

import com.zentaria.applapi.hooks.FeatureHook;
import com.zentaria.model.internal.physics.PhysicsFeature;

import java.util.HashSet;
import java.util.Set;

/**
 * The hook that gives a feature's parameter a default no other feature of its kind in the
 * interface has (an input "ensures a unique default value"): the base followed by the smallest
 * number from 1 on that no such feature's parameter holds (base "" gives 1, 2, 3, ...).
 */
public class ParameterEventHook extends FeatureHook {

    private final String name;
    private final String base;

    public ParameterEventHook(String name, PhysicsFeature feature, String base) {
        super(feature);
        this.name = name;
        this.base = base;
    }

    @Override
    public void doHook() {
        if (this.feature.getApplmode() == null || !this.feature.hasParam(this.name))
            return;
        Set<String> taken = new HashSet<String>();
        for (PhysicsFeature other : this.feature.getApplmode().feature().getFeatures().values()) {
            if (other != this.feature && other.getApplfeatureID() != null
                    && other.getApplfeatureID().equals(this.feature.getApplfeatureID()) && other.hasParam(this.name))
                taken.add(other.getParamValue(this.name).getString());
        }
        int n = 1;
        while (taken.contains(this.base + n))
            n++;
        this.feature.getParamValue(this.name).set(this.base + n, this.feature.getSpec(this.name));
    }
}
