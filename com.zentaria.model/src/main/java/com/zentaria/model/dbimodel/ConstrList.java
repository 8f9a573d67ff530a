/*
 * Lists constraints and offers two create overloads matching the two constraint modes,
 * shape-function tags or a global component count. Both return the list's element type T.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of constraints")
public interface ConstrList<T extends Constr> extends ModelEntityList<T> {

	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.WRITE,
	                                doc = "Creates a constraint using shape functions",
	                                ret = "Created constraint")
	T create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Constraint tags") String tag,
	         @PrimitiveModelEntity.ParamDoc(name = "shtags", doc = "Shape function tags") String[] shtags);

	void createReset(ConstrList<? extends Constr> source, boolean reset);

	/**
	 * An int second argument picks this global overload and a String[] picks the shape-function
	 * one; since int cannot take null, create(tag, null) resolves only to the String[] form.
	 */
	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.WRITE,
	                                doc = "Creates a global constraint with the specified number of components",
	                                ret = "Created constraint")
	T create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Constraint feature tag") String tag,
	         @PrimitiveModelEntity.ParamDoc(name = "nglobal", doc = "Number of components") int nglobal);

}
