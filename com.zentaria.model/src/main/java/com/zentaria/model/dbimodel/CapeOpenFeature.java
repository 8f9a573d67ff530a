/*
 * Declares a CAPE-OPEN feature as a FunctionFeature that nests its own CAPE-OPEN features,
 * narrowing the inherited feature and create return types to CAPE-OPEN types and adding a WRITE
 * call that stores persistence data.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("CAPE-OPEN feature")
public interface CapeOpenFeature extends FunctionFeature {

	/**
	 * Narrows the inherited list return to a CAPE-OPEN list whose elements are bounded by
	 * FunctionFeature.
	 */
	@Override
	@PrimitiveModelEntity.MethodDoc(
			doc = "Returns all CAPE-OPEN features", 
			ret = "List of CAPE-OPEN features", 
			type = PrimitiveModelEntity.MethodType.ACCESS
			)
	CapeOpenFeatureList<? extends FunctionFeature> feature();

	@Override
	@PrimitiveModelEntity.MethodDoc(
			doc = "Returns a CAPE-OPEN feature", 
			ret = "CAPE-OPEN feature", 
			type = PrimitiveModelEntity.MethodType.ACCESS
			)
	CapeOpenFeature feature(
			@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "CAPE-OPEN feature tag") 
			final String tag
			);

	/**
	 * The declared return type is CapeOpenFeature, so the call can be chained with further calls
	 * on a feature.
	 */
	@PrimitiveModelEntity.MethodDoc(
			doc = "Stores persistence data", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	public CapeOpenFeature storePersistenceData();
	
	@Override
	@MethodDoc(
			doc = "Create a CAPE-OPEN feature.", 
			ret = "Created CAPE-OPEN feature.", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	CapeOpenFeature create(
			@PrimitiveModelEntity.ParamDoc(name="tag", doc="Feature tag.") 
			final String tag,
			@PrimitiveModelEntity.ParamDoc(name="oper", doc="Type of feature.")
			final String name
			);
	
}
