/*
 * Declares the list of coefficient form equations, with two create overloads and a createReset
 * call.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of coefficient form equations")
public interface CoeffList<T extends Coeff> extends ModelEntityList<T> {

	/**
	 * Overloads differ only in String[] versus String as the second argument, so passing one tag
	 * string selects the next overload.
	 */
	@PrimitiveModelEntity.MethodDoc(
			doc = "Create coefficient form equations", 
			ret = "Created coefficient form equations", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	Coeff create(
			@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Coefficient form equations tag") 
			final String tag,
			@PrimitiveModelEntity.ParamDoc(name = "fields", doc = "Field tags") 
			final String[] tags
			);

	/**
	 * A literal null second argument matches both overloads and fails to compile unless cast to
	 * String or String[].
	 */
	@PrimitiveModelEntity.MethodDoc(
			doc = "Create a coefficient form equations", 
			ret = "Created coefficient form equations", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	Coeff create(
			@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Coefficient form equations tag") 
			final String tag,
			@PrimitiveModelEntity.ParamDoc(name = "field", doc = "Field tag") 
			final String field
			);

	/**
	 * Takes another coefficient list and a resetDisabled flag, and has no MethodDoc.
	 */
	void createReset(final CoeffList<? extends Coeff> coeffList, final boolean resetDisabled);

}
