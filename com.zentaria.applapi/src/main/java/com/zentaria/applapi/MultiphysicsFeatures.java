package com.zentaria.applapi;

import com.zentaria.applapi.defs.QuantityFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The features of a multiphysics interface: the hooks add them to a list, change the list, or
 * collect them for names already taken, and name the features added by default; the multiphysics
 * interfaces name these hooks in several ways.
 */
public abstract class MultiphysicsFeatures extends FeatureFactory {

    // Features added to the list.

    protected void addFeatures(List<ApplFeature> features, MultiphysicsMode mode) {
    }

    protected void addOtherFeatures(List<ApplFeature> features, MultiphysicsMode mode) {
    }

    protected void addFeatureEntries(List<ApplFeature> features, MultiphysicsMode mode) {
    }

    protected void removeExcludedEntries(List<ApplFeature> features, MultiphysicsMode mode) {
    }

    protected void modifyFeatures(List features, MultiphysicsMode mode) {
    }

    /** The names of the interface's coupling features: those its feature list adds of its own. */
    List<String> getCouplingFeatureNames(MultiphysicsMode mode) {
        List<ApplFeature> features = new ArrayList<ApplFeature>();
        addFeatures(features, mode);
        List<String> names = new ArrayList<String>();
        for (ApplFeature feature : features)
            names.add(feature.getName());
        return names;
    }

    // The quantities the multiphysics interface's coupling features couple.

    /** The filter of the quantities, or null for all. */
    protected QuantityFilter createQuantityFilter(ApplMode mode) {
        return null;
    }

    /** The filter of the quantities the coupling features of the interface couple, or null for all. */
    public QuantityFilter getQuantityFilter(ApplMode mode) {
        return createQuantityFilter(mode);
    }

    // Features collected for the names already taken.

    protected ApplFeature[] collectFeatures(ApplMode mode, Collection<ApplFeature> features, HashSet<String> names) {
        return new ApplFeature[0];
    }

    protected ApplFeature[] collectDefaultFeatures(ApplMode mode, HashSet<String> names) {
        return new ApplFeature[0];
    }

    // The names of the features added by default.

    protected String[] getDomainNames(MultiphysicsMode mode, DomainType type, int dim) {
        return null;
    }

    protected String[] getDomainTypeIds(MultiphysicsMode mode, DomainType type, int dim) {
        return null;
    }

    /**
     * The names a coupled interface gives its entities of the kind and dimension by default (its
     * own default features), those the multiphysics interface has.
     */
    protected String[] resolveInheritedNames(ApplMode link, MultiphysicsMode mode, DomainType type, int dim) {
        List<String> names = new ArrayList<String>();
        for (String name : link.getDomainNames(type, dim))
            if (mode.hasFeature(name) && !names.contains(name))
                names.add(name);
        return names.toArray(new String[names.size()]);
    }

    @Override
    List<ApplFeature> getAllFeatures(ApplMode mode) {
        MultiphysicsMode multiphysics = (MultiphysicsMode)mode;
        List<ApplFeature> list = new ArrayList<ApplFeature>(super.getAllFeatures(mode));
        for (ApplModeFactory coupled : multiphysics.getCoupledFactories())
            list.addAll(coupled.featuresOf(mode));
        addFeatures(list, multiphysics);
        addOtherFeatures(list, multiphysics);
        addFeatureEntries(list, multiphysics);
        modifyFeatures(list, multiphysics);
        removeExcludedEntries(list, multiphysics);
        Map<String, ApplFeature> all = new LinkedHashMap<String, ApplFeature>();
        for (ApplFeature feature : list)
            all.putIfAbsent(feature.getName(), feature);
        for (ApplFeature[] features : new ApplFeature[][] { collectFeatures(mode, new ArrayList<ApplFeature>(all.values()), new HashSet<String>(all.keySet())),
                collectDefaultFeatures(mode, new HashSet<String>(all.keySet())) })
            if (features != null)
                for (ApplFeature feature : features)
                    all.putIfAbsent(feature.getName(), feature);
        return new ArrayList<ApplFeature>(all.values());
    }

    @Override
    String[] getDefaultFeatureNames(ApplMode mode, DomainType type, int dim) {
        List<String> all = new ArrayList<String>(List.of(super.getDefaultFeatureNames(mode, type, dim)));
        for (ApplModeFactory coupled : ((MultiphysicsMode)mode).getCoupledFactories())
            for (String name : coupled.defaultFeatureNamesOf(mode, type, dim))
                if (!all.contains(name))
                    all.add(name);
        for (String[] names : new String[][] { getDomainNames((MultiphysicsMode)mode, type, dim), getDomainTypeIds((MultiphysicsMode)mode, type, dim) })
            if (names != null)
                for (String name : names)
                    if (!all.contains(name))
                        all.add(name);
        return all.toArray(new String[all.size()]);
    }
}
