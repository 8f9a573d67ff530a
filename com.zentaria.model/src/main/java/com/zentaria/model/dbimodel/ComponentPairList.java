/*
 * Pair list for one component, with two create overloads that differ only by a trailing geometry
 * dimension.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of pairs for a component.")
public interface ComponentPairList<T extends Pair> extends PairList<T> {

	/**
	 * The ParamDoc names two pair types, Contact and Identity; no dimension is given here.
	 */
	@PrimitiveModelEntity.MethodDoc(
			doc = "Creates a pair", 
			ret = "Created pair", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	Pair create(
			@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Pair tag") 
			final String tag,
			@PrimitiveModelEntity.ParamDoc(name = "type", doc = "Pair type: <code><i>Contact</i></code> or <code><i>Identity</i></code>")
			final String type			
			);
	
	/**
	 * Adds dim, the geometry dimension, to the two-argument form; the overloads are told apart by
	 * that trailing int.
	 */
	@PrimitiveModelEntity.MethodDoc(
			doc = "Creates a pair", 
			ret = "Created pair", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	Pair create(
			@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Pair tag") 
			final String tag,
			@PrimitiveModelEntity.ParamDoc(name = "type", doc = "Pair type: <code><i>Contact</i></code> or <code><i>Identity</i></code>")
			final String type,
			@PrimitiveModelEntity.ParamDoc(name = "dim", doc = "Geometry dimension") 
			final int dim			
			);

}
