package com.zentaria.applapi.helpers;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The helper of an interface's feature factory (FeatureFactory.createHelper): it adjusts the
 * parameters of each of the interface's features that has them (setDefaults), as the initial
 * values of the dependent variables or the defaults of the model inputs that point at the
 * interface's variables.
 */
public abstract class FeatureHelper {

    private final ApplMode mode;

    protected FeatureHelper(ApplMode mode) {
        this.mode = mode;
    }

    public ApplMode getApplMode() {
        return this.mode;
    }

    /** Whether the helper's features are enabled. */
    public boolean isEnabled() {
        return false;
    }

    /**
     * The names of the parameters of the interface's features (to which the helper belongs), each
     * once, in the order of the features and of their declarations.
     */
    public String[] getParamNames() {
        Set<String> names = new LinkedHashSet<String>();
        for (String type : this.mode.getFeatureNames())
            names.addAll(Arrays.asList(this.mode.getFeature(type).getParamNames()));
        return names.toArray(new String[names.size()]);
    }

    /** Sets the defaults of a feature's parameters. */
    public void setDefaults(FeatureSetup setup, ApplMode mode) {
    }
}
