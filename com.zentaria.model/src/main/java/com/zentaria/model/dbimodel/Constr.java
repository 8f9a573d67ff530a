/*
 * Describes a constraint entity, which is either shape-function based or global with a fixed
 * number of components. The shape(String[]) and global(int) setters select between those two
 * modes, and global() reports the mode by returning -1 for the shape-function case. Child
 * constraint features are reached through feature() and feature(tag).
 */
package com.zentaria.model.dbimodel;

import java.util.List;

@PrimitiveModelEntity.TypeDoc("Constraint")
public interface Constr extends ModelEntity {

	/**
	 * Returns a Constr, as global(int) does, so setter calls can be chained.
	 */
	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.WRITE,
			doc = "Points to the shape functions associated with the constraint",
			ret = "Constraint")
	Constr shape(@PrimitiveModelEntity.ParamDoc(name = "shtags", doc = "Shape function tags") String[] shtags);

	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.READ,
			doc = "Returns the tags of the shape functions associated with the constraint",
			ret = "Shape function tags")
	String[] shape();

	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.ACCESS,
			doc = "Returns all constraint features",
			ret = "List of constraint features")
	ConstrFeatureList<? extends ConstrFeature> feature();

	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.ACCESS,
			doc = "Returns a constraint feature",
			ret = "Constraint feature")
	ConstrFeature feature(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Constraint feature tag") String tag);

	/**
	 * Has no MethodDoc annotation, unlike the documented members around it; the same createReset
	 * pattern, taking a source and a reset flag, recurs on ConstrList and ConstrFeatureList.
	 */
	void createReset(Constr source, boolean reset);

	/**
	 * By its doc, -1 means shape-function based, and any other value is the component count given
	 * to global(int).
	 */
	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.READ,
			doc = "Returns the number of components in a global constraint, or -1 if the constraint is shape function-based.",
			ret = "Number of components or -1")
	int global();

	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.ACCESS,
			doc = "Sets the number of components of a global constraint. This" +
			      " also signals that the constraint is global rather than shape function-based",
			ret = "Constraint entity")
	Constr global(@PrimitiveModelEntity.ParamDoc(name = "nglobal", doc = "Number of components") int nglobal);

	/**
	 * The upper-bounded wildcard lets callers read Shape elements from the list but not add to it.
	 */
	List<? extends Shape> getShapes();

    /**
     * Create a child feature.
     * @param tag Feature tag.
     * @return Created feature.
     */
    @PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.WRITE,
            doc = "Create a child feature.",
            ret = "Created feature.")
    ConstrFeature create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Feature tag.") String tag);

}
