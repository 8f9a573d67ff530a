/*
 * Declares a probe entity that holds its own list of probe sub-features, can generate results for
 * a named solver sequence and gives access to named selection properties. Its MethodDoc
 * annotations are retained at runtime, so reflection can read each documented call and see whether
 * it is marked WRITE, READ or ACCESS.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.physics.EquationViewParent;

/**
 * Probe node.
 */
@PrimitiveModelEntity.TypeDoc(value = "Probe")
public interface ProbeFeature extends IFeatureListCreate<ProbeFeature>, IPlotAndImageExport, MultiphysicsContributor, PropFeature, EquationViewParent {

    @MethodDoc(doc = "Returns all probe features", ret = "Probe features", type = MethodType.ACCESS)
    ProbeFeatureList<? extends PropFeature> feature();

    @MethodDoc(doc = "Returns a probe feature", ret = "Probe feature", type = MethodType.ACCESS)
    ProbeFeature feature(@ParamDoc(name = "tag", doc = "Probe feature tag") String tag);

    /**
     * Takes the tag of a solver sequence, not a solution object, and is marked WRITE because it
     * produces result data on the probe.
     */
    @MethodDoc(doc = "Generate probe results for solution", type = MethodType.WRITE)
    void genResult(@ParamDoc(name = "solution", doc = "Solver sequence tag") String solution);

    int dimension();

    @Override
    @MethodDoc(doc = "Returns a selection property from the probe", ret = "Selection", type = MethodType.ACCESS)
    LocalSelection selection(@ParamDoc(name = "name", doc = "Selection property name") String name);

    void resetAxisSettings();

    @Deprecated
    void genBatchResult();

    /**
     * Overrides the inherited create and narrows its return type to ProbeFeature, so callers get a
     * probe back without a cast.
     */
    @Override
    @MethodDoc(doc = "Create a probe feature.", ret = "Created probe feature.", type = MethodType.WRITE)
    ProbeFeature create(@ParamDoc(name = "tag", doc = "Feature tag.") String tag, @ParamDoc(name = "oper", doc = "Type of feature.") String oper);
}
