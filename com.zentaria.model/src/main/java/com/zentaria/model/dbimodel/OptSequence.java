/*
 * Groups an optimization setup into five collections: objective, gconstr, bound and scale lists
 * typed as OptFeatureList, plus a ConstrList of constraints. Each collection is reachable in two
 * ways: a bean-style getX() without MethodDoc, and a documented scripting-style x() with no
 * argument. An x(tag) overload fetches one member by its tag. createReset copies from another
 * OptSequence under a reset flag.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc(value = "Optimization")
public interface OptSequence
extends ModelEntity {
    /**
     * The bean getters return the same list types as the no-argument scripting accessors
     * objective(), gconstr(), bound() and scale() declared below.
     */
    public OptFeatureList<? extends PropFeature> getObjective();

    public OptFeatureList<? extends PropFeature> getGconstr();

    public OptFeatureList<? extends PropFeature> getBound();

    public OptFeatureList<? extends PropFeature> getScale();

    /**
     * Constraints are held in a ConstrList bounded by ModelEntity, not in an OptFeatureList, so
     * they do not share the OptFeature setters.
     */
    public ConstrList<? extends ModelEntity> getConstr();

    @PrimitiveModelEntity.MethodDoc(doc="Gets the objective features", ret="Objective feature list", type=PrimitiveModelEntity.MethodType.ACCESS)
    public OptFeatureList<? extends PropFeature> objective();

    @PrimitiveModelEntity.MethodDoc(doc="Gets an objective feature with given tag", ret="Objective feature", type=PrimitiveModelEntity.MethodType.ACCESS)
    public OptFeature objective(@PrimitiveModelEntity.ParamDoc(name="tag", doc="Objective feature tag") String tag);

    /**
     * Returns Constr rather than OptFeature, matching the separate ConstrList type of the
     * constraint collection.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Gets the constraint with a given tag", ret="Constraint feature", type=PrimitiveModelEntity.MethodType.ACCESS)
    public Constr constr(@PrimitiveModelEntity.ParamDoc(name="tag", doc="Constraint feature tag") String tag);

    @PrimitiveModelEntity.MethodDoc(doc="Get the list of constraints", ret="Constraint features", type=PrimitiveModelEntity.MethodType.ACCESS)
    public ConstrList<? extends ModelEntity> constr();

    @PrimitiveModelEntity.MethodDoc(doc="Gets the list of global constraint features", ret="Global constraints", type=PrimitiveModelEntity.MethodType.ACCESS)
    public OptFeatureList<? extends PropFeature> gconstr();

    /**
     * Tag lookups return the base OptFeature, so a caller needing a narrower type must cast.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Get a global constraint feature with a given name", ret="Global constraint feature", type=PrimitiveModelEntity.MethodType.ACCESS)
    public OptFeature gconstr(@PrimitiveModelEntity.ParamDoc(name="tag", doc="Global constraint tag") String tag);

    @PrimitiveModelEntity.MethodDoc(doc="Gets the list of bound features", ret="Bound features", type=PrimitiveModelEntity.MethodType.ACCESS)
    public OptFeatureList<? extends PropFeature> bound();

    @PrimitiveModelEntity.MethodDoc(doc="Gets a bound feature with a given tag", ret="Bound feature", type=PrimitiveModelEntity.MethodType.ACCESS)
    public OptFeature bound(@PrimitiveModelEntity.ParamDoc(name="tag", doc="Bound feature tag") String tag);

    @PrimitiveModelEntity.MethodDoc(doc="Gets the list of scale features", ret="Scale features", type=PrimitiveModelEntity.MethodType.ACCESS)
    public OptFeatureList<? extends PropFeature> scale();

    @PrimitiveModelEntity.MethodDoc(doc="Gets a scale feature with a given tag", ret="Scale feature", type=PrimitiveModelEntity.MethodType.ACCESS)
    public OptFeature scale(@PrimitiveModelEntity.ParamDoc(name="tag", doc="Scale feature tag") String tag);

    public void createReset(OptSequence source, boolean reset);
}
