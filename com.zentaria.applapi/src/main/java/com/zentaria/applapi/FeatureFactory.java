package com.zentaria.applapi;

import com.zentaria.applapi.base.InitialValueEntry;
import com.zentaria.applapi.core.Assembler;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.applapi.properties.DomainHandler;
import com.zentaria.applapi.solver.SolverSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The features of one physics interface: the feature lists and single features that its hooks
 * create, and the names of the features it adds by default on each kind of entity. The
 * interfaces' feature factories name these hooks in several ways; each name below is one of them.
 */
public abstract class FeatureFactory {

    /**
     * A feature the factory names on entities of one dimension, beyond its lists: added by
     * default there (the flags take no setting here).
     */
    public static class Definition {
        private final String name;
        private final String descr;
        private final int edim;

        public Definition(FeatureFactory factory, String name, String descr, int edim, boolean flag1, boolean flag2, boolean flag3,
                boolean flag4) {
            this.name = name;
            this.descr = descr;
            this.edim = edim;
        }

        public String getName() {
            return this.name;
        }

        public String getDescr() {
            return this.descr;
        }

        public int getEdim() {
            return this.edim;
        }
    }

    /** The features the factory names on entities of one dimension. */
    protected Definition[] getExtraDefs(ApplMode mode) {
        return null;
    }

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

    protected ApplFeature[] getFeatures(ApplMode mode) {
        return null;
    }

    protected ApplFeature[] createModes(ApplMode mode) {
        return null;
    }

    protected ApplFeature[] collectExtraSettings(ApplMode mode) {
        return null;
    }

    protected ApplFeature[] buildFeatureList(ApplMode mode) {
        return null;
    }

    protected ApplFeature[] collectSettings(ApplMode mode) {
        return null;
    }

    // Features added for the names of the other lists' features (given).

    protected ApplFeature[] createExcludedFeatures(ApplMode mode, HashSet<String> names) {
        return new ApplFeature[0];
    }

    protected ApplFeature[] createAdditionalModes(ApplMode mode, HashSet<String> names) {
        return new ApplFeature[0];
    }

    protected ApplFeature[] createExtraFeatures(ApplMode mode, HashSet<String> names) {
        return null;
    }

    protected ApplFeature[] createSetFeatures(ApplMode mode, HashSet<String> names) {
        return null;
    }

    protected ApplFeature[] createInitFeatures(ApplMode mode, HashSet<String> names) {
        return null;
    }

    protected ApplFeature[] buildFeatureListWithExtras(ApplMode mode, HashSet<String> names) {
        return null;
    }

    // Single features.

    protected ApplFeature createGeneralFeature(ApplMode mode) {
        return null;
    }

    protected ApplFeature createAuxFeature(ApplMode mode) {
        return null;
    }

    protected ApplFeature createBoundaryFeature(ApplMode mode) {
        return null;
    }

    protected ApplFeature createExtraFeature(ApplMode mode) {
        return null;
    }

    protected ApplFeature createSourceFeature(ApplMode mode) {
        return null;
    }

    protected ApplFeature createInterfaceFeature(ApplMode mode) {
        return null;
    }

    protected ApplFeature createPostFeature(ApplMode mode) {
        return null;
    }

    /** The feature of the initial values of the interface's fields, or null. */
    protected InitialValueEntry createField(ApplMode mode) {
        return null;
    }

    /** The feature of the interface's domain settings, or null. */
    protected DomainHandler createDomainHandler(ApplMode mode) {
        return null;
    }

    /** The feature of the interface's solver settings, or null. */
    protected SolverSettings createSolverSettings(ApplMode mode) {
        return null;
    }

    protected ApplFeature getMainFeature(ApplMode mode) {
        return null;
    }

    /** The feature of the interface's highest dimension, or null. */
    protected ApplFeature getMaxDimEntry(ApplMode mode) {
        return null;
    }

    /** The feature that gives the interface's initial values, or null. */
    protected Assembler createAssembler(ApplMode mode) {
        return null;
    }

    // Features added to a list (given).

    protected void addBaseFeatures(Vector<ApplFeature> features, ApplMode mode) {
    }

    protected void addFlowFeatures(Vector<ApplFeature> features, ApplMode mode) {
    }

    protected void addCommonFeatures(Vector<ApplFeature> features, ApplMode mode) {
    }

    protected void addVelocityPotentialFeature(Vector<ApplFeature> features, ApplMode mode) {
    }

    protected Vector<ApplFeature> addSpecialFeatures(Vector<ApplFeature> features, ApplMode mode) {
        return features;
    }

    protected Vector<ApplFeature> addGeneralFeatures(Vector<ApplFeature> features, ApplMode mode) {
        return features;
    }

    protected Vector<ApplFeature> addPressureFeatures(Vector<ApplFeature> features, ApplMode mode) {
        return features;
    }

    // The helper that adjusts the features' parameters, or null.

    protected FeatureHelper createHelper(ApplMode mode) {
        return null;
    }

    protected FeatureHelper createFieldHelper(ApplMode mode) {
        return null;
    }

    protected FeatureHelper createVariableSetup(ApplMode mode) {
        return null;
    }

    protected FeatureHelper createSolverHelper(ApplMode mode) {
        return null;
    }

    protected FeatureHelper createEquationFactory(ApplMode mode) {
        return null;
    }

    protected FeatureHelper createParameterDefault(ApplMode mode) {
        return null;
    }

    // The features added by default: their names on entities of the type and dimension, or null.

    protected String[] getDomainNames(ApplMode mode, DomainType type, int dim) {
        return null;
    }

    protected String[] getDomainLabels(ApplMode mode, DomainType type, int dim) {
        return null;
    }

    protected String[] getDomainSelection(ApplMode mode, DomainType type, int dim) {
        return null;
    }

    protected String[] getDomainTypeNames(ApplMode mode, DomainType type, int dim) {
        return null;
    }

    protected String[] getDomainSelectionNames(ApplMode mode, DomainType type, int dim) {
        return null;
    }

    protected String[] getDefaultFeatures(ApplMode mode, DomainType type, int dim) {
        return null;
    }

    protected String[] getDomainTypeIds(ApplMode mode, DomainType type, int dim) {
        return null;
    }

    protected String[] getDomainTagNames(ApplMode mode, DomainType type, int dim) {
        return null;
    }

    protected String[] getDefaultNames(ApplMode mode, DomainType type, int dim) {
        return null;
    }

    /** All features, each name once, in the order of the lists and then the single features. */
    List<ApplFeature> getAllFeatures(ApplMode mode) {
        Map<String, ApplFeature> all = new LinkedHashMap<String, ApplFeature>();
        for (ApplFeature[] features : new ApplFeature[][] { createFeatures(mode), createPhysicsFeatures(mode), createStdFeatures(mode), getFeatures(mode), createModes(mode), collectExtraSettings(mode), buildFeatureList(mode), collectSettings(mode) })
            add(all, features);
        Vector<ApplFeature> vector = new Vector<ApplFeature>();
        addBaseFeatures(vector, mode);
        addFlowFeatures(vector, mode);
        addCommonFeatures(vector, mode);
        addVelocityPotentialFeature(vector, mode);
        vector = addSpecialFeatures(vector, mode);
        vector = addGeneralFeatures(vector, mode);
        vector = addPressureFeatures(vector, mode);
        add(all, vector.toArray(new ApplFeature[vector.size()]));
        for (ApplFeature feature : new ApplFeature[] { createGeneralFeature(mode), createAuxFeature(mode), createBoundaryFeature(mode), createExtraFeature(mode), createSourceFeature(mode), createInterfaceFeature(mode), createPostFeature(mode), getMainFeature(mode), getMaxDimEntry(mode), createAssembler(mode),
                createDomainHandler(mode), createSolverSettings(mode), createField(mode) })
            add(all, new ApplFeature[] { feature });
        add(all, createExcludedFeatures(mode, new HashSet<String>(all.keySet())));
        add(all, createAdditionalModes(mode, new HashSet<String>(all.keySet())));
        add(all, createExtraFeatures(mode, new HashSet<String>(all.keySet())));
        add(all, createSetFeatures(mode, new HashSet<String>(all.keySet())));
        add(all, createInitFeatures(mode, new HashSet<String>(all.keySet())));
        add(all, buildFeatureListWithExtras(mode, new HashSet<String>(all.keySet())));
        for (FeatureHelper helper : new FeatureHelper[] { createHelper(mode), createFieldHelper(mode), createVariableSetup(mode),
                createSolverHelper(mode), createEquationFactory(mode), createParameterDefault(mode) })
            if (helper != null)
                for (ApplFeature feature : all.values())
                    feature.addHelper(helper);
        return new ArrayList<ApplFeature>(all.values());
    }

    private static void add(Map<String, ApplFeature> all, ApplFeature[] features) {
        if (features != null)
            for (ApplFeature feature : features)
                if (feature != null)
                    all.putIfAbsent(feature.getName(), feature);
    }

    /** The names of the features added by default on entities of the type and dimension: those all hooks give. */
    String[] getDefaultFeatureNames(ApplMode mode, DomainType type, int dim) {
        List<String> all = new ArrayList<String>();
        for (String[] names : new String[][] { getDomainNames(mode, type, dim), getDomainLabels(mode, type, dim), getDomainSelection(mode, type, dim), getDomainTypeNames(mode, type, dim), getDomainSelectionNames(mode, type, dim), getDefaultFeatures(mode, type, dim), getDomainTypeIds(mode, type, dim), getDomainTagNames(mode, type, dim), getDefaultNames(mode, type, dim) })
            if (names != null)
                for (String name : names)
                    if (!all.contains(name))
                        all.add(name);
        Definition[] defs = getExtraDefs(mode);
        if (defs != null)
            for (Definition def : defs)
                if (def.getEdim() == dim && !all.contains(def.getName()))
                    all.add(def.getName());
        return all.toArray(new String[all.size()]);
    }
}
