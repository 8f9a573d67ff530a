package com.zentaria.applapi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The features of one physics interface: the feature lists and single features that its hooks
 * create, and the names of the features it adds by default on each kind of entity. The
 * interfaces' feature factories name these hooks in several ways; each name below is one of them.
 */
public abstract class FeatureFactory {

    // Feature lists.

    protected ApplFeature[] createFeatures(ApplMode mode) {
        return null;
    }

    protected ApplFeature[] createPhysicsFeatures(ApplMode mode) {
        return null;
    }

    protected ApplFeature[] createStdFeatures(ApplMode mode) {
        return null;
    }

    /** Features added for the names of the other lists' features (given). */
    protected ApplFeature[] createExcludedFeatures(ApplMode mode, HashSet<String> names) {
        return null;
    }

    // Single features.

    protected ApplFeature createGeneralFeature(ApplMode mode) {
        return null;
    }

    // The features added by default.

    /** The names of the features added by default on entities of the type and dimension, or null. */
    protected String[] getDomainNames(ApplMode mode, DomainType type, int dim) {
        return null;
    }

    /** All features, each name once, in the order of the lists and then the single features. */
    List<ApplFeature> getAllFeatures(ApplMode mode) {
        Map<String, ApplFeature> all = new LinkedHashMap<String, ApplFeature>();
        add(all, createFeatures(mode));
        add(all, createPhysicsFeatures(mode));
        add(all, createStdFeatures(mode));
        add(all, createExcludedFeatures(mode, new HashSet<String>(all.keySet())));
        add(all, new ApplFeature[] { createGeneralFeature(mode) });
        return new ArrayList<ApplFeature>(all.values());
    }

    private static void add(Map<String, ApplFeature> all, ApplFeature[] features) {
        if (features != null)
            for (ApplFeature feature : features)
                if (feature != null)
                    all.putIfAbsent(feature.getName(), feature);
    }

    String[] getDefaultFeatureNames(ApplMode mode, DomainType type, int dim) {
        return getDomainNames(mode, type, dim);
    }
}
