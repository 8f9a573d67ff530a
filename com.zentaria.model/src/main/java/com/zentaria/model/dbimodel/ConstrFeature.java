/*
 * Describes one feature of a constraint, combining parameter handling and study membership, and
 * narrows both inherited selection accessors to return XDLocalSelection.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("Constraint feature")
public interface ConstrFeature extends ParameterEntity, StudyContainer {

	@Override
	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.ACCESS,
			doc = "Returns the constraint's selection",
			ret = "Selection")
	XDLocalSelection selection();

	/**
	 * The name chooses the excluded dimension: exclude0, exclude1 or exclude2 give the 0-, 1- or
	 * 2-dimensional exclusion selection.
	 */
	@Override
	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.ACCESS,
			doc = "Returns lower dimensional selection that should be excluded from constraint's selection.",
			ret = "Excluded selection")
	XDLocalSelection selection(@PrimitiveModelEntity.ParamDoc(name = "name", doc = "Name specifying the type of selection that should be excluded from "
			+ "constraint's selection: 'exclude0', 'exclude1' or 'exclude2' for 0, 1 or 2 dimensional selections respectively.") String name);

}
