/*
 * Narrows the FunctionFeatureList contract so that create returns a CapeOpenFeature, whatever
 * element type T the list has.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of CAPE-OPEN features")
public interface CapeOpenFeatureList<T extends FunctionFeature> extends FunctionFeatureList<T> {

	/**
	 * The second parameter is named name in Java but is documented as oper.
	 */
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
